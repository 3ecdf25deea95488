/*
 * Activity that inflates its layout, asks Injector to fill the annotated TextView field, and then
 * sets that view's text.
 */
package com.zenvavan.appphotoprint.test;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.util.InjectView;
import com.zenvavan.appphotoprint.util.Injector;

public class InjectViewTest extends AppCompatActivity {
    @InjectView(id=R.id.text_testtest)
    private TextView testtest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inject_view_test);

        // The field is never assigned in this class, so it is read only after this call.
        Injector.getInstance().injectView(this);

        getTesttest().setText("213456789");
    }

    public TextView getTesttest() {
        return testtest;
    }
}
