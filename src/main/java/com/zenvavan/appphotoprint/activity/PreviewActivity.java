/*
 * Runs the photo print ordering screen, with one PreviewFragment page for each of six print sizes,
 * and shows one page at a time inside R.id.page_layout. Intent extras choose the starting page and
 * whether to preload a shopping cart entry's photos from the local DB. They also decide whether
 * the size bar is hidden and whether the finish or the send button appears. Tab, finish, send and
 * back actions go to PreviewActivityPresenter, which reads state back through the getters.
 * currentFragment tracks the visible page and is what album results and the back key act on.
 */
package com.zenvavan.appphotoprint.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.callback.ActivityRequestCode;
import com.zenvavan.appphotoprint.fragment.PreviewFragment;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.model.PreviewFragmentModel;
import com.zenvavan.appphotoprint.presenter.PreviewActivityPresenter;
import com.zenvavan.appphotoprint.presenter.PreviewSinglePresenter;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.FileUtil;
import com.zenvavan.appphotoprint.util.SystemBarUtil;
import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 沖洗印刷頁面，包含 3x5 ~ 8x10、證件照片
 */
public class PreviewActivity extends FragmentActivity {

    /**
     * One page per print size, each created once in initFragment and also appended to
     * fragmentList; changeTabView compares a target fragment against these fields to pick which
     * tab to highlight.
     */
    private PreviewFragment fragment3x5;
    private PreviewFragment fragment4x6;
    private PreviewFragment fragment5x7;
    private PreviewFragment fragment6x8;
    private PreviewFragment fragment8x10;
    private PreviewFragment fragment2Inch;
    /**
     * Created last in onCreate; the click listeners set in initView only dereference it when a
     * click happens, which is after onCreate has returned.
     */
    private PreviewActivityPresenter mPreviewPresenter = null;
    /**
     * Set by showFragment as soon as a switch is requested; stays null if page_default matches
     * none of the six product ids, and then album results and the back key skip the page-specific
     * handling.
     */
    private Fragment currentFragment = null;

    //購物清單
    private Button btnPreviewFinish = null;
    //送出定貨
    private Button btnPreviewSend = null;
    //尺寸選擇
    private View viewPreviewSizeBar = null;
    //button 尺寸
    private Button btnPhoto3x5 = null;
    private Button btnPhoto4x6 = null;
    private Button btnPhoto5x7 = null;
    private Button btnPhoto6x8 = null;
    private Button btnPhoto8x10 = null;
    private Button btnPhotoIdPhoto2Inch = null;
    //Title 的 text
    private TextView textPreviewTitle = null;

    /**
     * Filled in a fixed order: 3x5, 4x6, 5x7, 6x8, 8x10, then the 2 inch ID photo page.
     */
    private ArrayList<PreviewFragment> fragmentList = new ArrayList<>();

    //User 資料
    private String userName = "";
    private String userPhone = "";
    /**
     * A non-null party_type swaps the finish button for the send button in onCreate.
     */
    private String partyType = ""; //Intent 帶過來的 party_type
    private String partyName = ""; //Intent 帶過來的 party_name
    private String ticketNum = ""; //Intent 帶過來的 ticket_num


    /**
     * 開啟後就會直接進到沖洗印刷流程
     */
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView must run before initFragment, because showFragment calls
        // changeTabView, which recolours the tab buttons found in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_activity);
        SystemBarUtil.applySystemBarPadding(this);

        //InitView
        initView();

        //Init Fragment
        //由 page_default 決定預設頁，editor_again 時帶入該購物車選取的照片
        String pageDefault = getIntent().getStringExtra("page_default");
        // page_default is lower-cased and matched against each product class id; editor_again
        // together with sc_id selects the cart entry whose saved photos are preloaded, and missing
        // int extras fall back to 0.
        boolean editAgain = getIntent().getBooleanExtra("editor_again", false);
        int scId = getIntent().getIntExtra("sc_id", 0);
        int photoMaxCount = getIntent().getIntExtra("photo_max_count", 0);
        initFragment(pageDefault, editAgain, scId, photoMaxCount);

        //是否要隱藏尺寸選擇列
        Boolean hideTabBar = this.getIntent().getBooleanExtra("hide_tab_bar", false);
        // hide_tab_bar defaults to false, so the size bar is shown unless the caller asks
        // otherwise.
        if (hideTabBar) {
            this.viewPreviewSizeBar.setVisibility(View.GONE);
        } else {
            this.viewPreviewSizeBar.setVisibility(View.VISIBLE);
        }

        //取得 Intent 帶過來的 ticket_num, party_name, party_type
        ticketNum = this.getIntent().getStringExtra("ticket_num");
        partyName = this.getIntent().getStringExtra("party_name");
        partyType = this.getIntent().getStringExtra("party_type");
        // Only the presence of party_type is checked, not its value: any non-null string shows the
        // send button, and null shows the shopping list button.
        if (partyType != null) {
            this.btnPreviewFinish.setVisibility(View.GONE);
            this.btnPreviewSend.setVisibility(View.VISIBLE);
        } else {
            this.btnPreviewFinish.setVisibility(View.VISIBLE);
            this.btnPreviewSend.setVisibility(View.GONE);
        }
        userName = this.getIntent().getStringExtra("user_name");
        userPhone = this.getIntent().getStringExtra("user_phone");

        //init presenter
        mPreviewPresenter = new PreviewActivityPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful login the presenter carries on adding the current order to the
        // shopping list; a cancelled login does nothing.
        if (requestCode == ActivityRequestCode.LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            mPreviewPresenter.addToShopping(); //加到購物清單
        }
        else if (requestCode == ActivityRequestCode.ALBUM_REQUEST_CODE && resultCode == RESULT_OK && currentFragment != null) {
            //選完照片回來更新畫面
            ArrayList<com.zenvavan.editorsdk.bean.edit.AlbumPhotoSelectBean> photoSelectList = data.getParcelableArrayListExtra("photo_select_array");
            // The album result is only passed on when it is RESULT_OK, a page is showing and the
            // list extra is present; it always goes to the page that is current now.
            if (photoSelectList != null) {
                ((PreviewFragment) currentFragment).selectPhotoFinish(photoSelectList);
            }
        }
    }

    public void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 按下手機的 Back 鍵
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeats from a held key, and returning true consumes
        // the press so the activity is not finished by the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A back press first closes the single photo preview if it is open, and only otherwise
            // lets the presenter handle leaving the screen.
            if (currentFragment != null && ((PreviewFragment) currentFragment).getViewSinglePreviewPhoto().getVisibility() == View.VISIBLE)
                ((PreviewFragment) currentFragment).hideSinglePreviewPhoto();
            else
                mPreviewPresenter.onBack();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化 UI
     * 取得元件並設定事件
     */
    private void initView() {
        // Looks up every view once and stores it in a field, so later methods can use the buttons
        // without further lookups.
        viewPreviewSizeBar = findViewById(R.id.view_preview_size_bar);

        btnPhoto3x5 = (Button) findViewById(R.id.btn_photo_3x5);
        // All six size tabs share the same handler and pass the clicked view, so the presenter
        // tells the sizes apart by the view it receives.
        btnPhoto3x5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPreviewPresenter.onTabClick(v);
            }
        });

        btnPhoto4x6 = (Button) findViewById(R.id.btn_photo_4x6);
        btnPhoto4x6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPreviewPresenter.onTabClick(v);
            }
        });

        btnPhoto5x7 = (Button) findViewById(R.id.btn_photo_5x7);
        btnPhoto5x7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPreviewPresenter.onTabClick(v);
            }
        });

        btnPhoto6x8 = (Button) findViewById(R.id.btn_photo_6x8);
        btnPhoto6x8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPreviewPresenter.onTabClick(v);
            }
        });

        btnPhoto8x10 = (Button) findViewById(R.id.btn_photo_8x10);
        btnPhoto8x10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPreviewPresenter.onTabClick(v);
            }
        });

        btnPhotoIdPhoto2Inch = (Button) findViewById(R.id.btn_photo_id_photo_2inch);
        btnPhotoIdPhoto2Inch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPreviewPresenter.onTabClick(v);
            }
        });

        // The shopping list and send buttons both exist in the layout; onCreate shows exactly one
        // of them based on party_type.
        btnPreviewFinish = (Button) findViewById(R.id.btn_preview_finish);
        btnPreviewFinish.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPreviewPresenter.onBtnPreviewFinishClick();
                    }
                }
        );

        btnPreviewSend = (Button) findViewById(R.id.btn_preview_send);
        btnPreviewSend.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPreviewPresenter.onBtnPreviewSendClick();
                    }
                }
        );

        textPreviewTitle = (TextView) findViewById(R.id.text_preview_title);
    }

    /**
     * 設定尺寸選擇的狀態
     */
    public void enableTabBtn(boolean enable) {
        // Enables or disables all six size tabs together, so none can be left in a different state
        // from the others.
        btnPhoto3x5.setEnabled(enable);
        btnPhoto4x6.setEnabled(enable);
        btnPhoto5x7.setEnabled(enable);
        btnPhoto6x8.setEnabled(enable);
        btnPhoto8x10.setEnabled(enable);
        btnPhotoIdPhoto2Inch.setEnabled(enable);
    }

    /**
     * 初始化 Fragment
     * 建立6個沖洗印刷頁並初始化內容
     */
    private void initFragment(String pageDefault, boolean editAgain, int scId, int photoMaxCount) {
        //3x5
        PreviewFragmentModel model3x5 = new PreviewFragmentModel();
        // Each size gets its own model with a product class id, width, height, bleed and the
        // shared photo_max_count; the product class id string must match the case labels in the
        // switch below.
        model3x5.setProductClassId("photography3x5_app");
        model3x5.setPhotoW(1060);
        model3x5.setPhotoH(1500);
        model3x5.setPhotoBleed(35); //血邊
        model3x5.setPhotoMaxCount(photoMaxCount);
        //是否要加入編輯完後選的照片
        if (editAgain && pageDefault.toLowerCase().equals(model3x5.getProductClassId())) {
            // Only the page whose id equals page_default (for example photography4x6_app) gets the
            // cart id and the preloaded photo list, and the other five start empty.
            model3x5.setScId(scId);
            model3x5.setPhotoSelectList(getPhotoSelectList(scId, model3x5.getProductClassId()));
        }
        // Every page is given this activity, its model, an icon and prompt texts before it is
        // added to the list.
        fragment3x5 = new PreviewFragment();
        fragment3x5.setmPreviewActivity(this);
        fragment3x5.setmPreviewFragmentModel(model3x5);
        fragment3x5.setPhotoSelectIcon(R.drawable.photo_select_icon);
        fragment3x5.setPhotoSelectText("請選擇您要沖印的 3 x 5 相片");
        fragment3x5.setPhotoQuantityText("相片沖洗張數");
        fragmentList.add(fragment3x5);

        //4x6
        PreviewFragmentModel model4x6 = new PreviewFragmentModel();
        model4x6.setProductClassId("photography4x6_app");
        model4x6.setPhotoW(1205);
        model4x6.setPhotoH(1795);
        model4x6.setPhotoBleed(35); //血邊
        model4x6.setPhotoMaxCount(photoMaxCount);
        //是否要加入編輯完後選的照片
        if (editAgain && pageDefault.toLowerCase().equals(model4x6.getProductClassId())) {
            model4x6.setScId(scId);
            model4x6.setPhotoSelectList(getPhotoSelectList(scId, model4x6.getProductClassId()));
        }
        fragment4x6 = new PreviewFragment();
        fragment4x6.setmPreviewActivity(this);
        fragment4x6.setmPreviewFragmentModel(model4x6);
        fragment4x6.setPhotoSelectIcon(R.drawable.photo_select_icon);
        fragment4x6.setPhotoSelectText("請選擇您要沖印的 4 x 6 相片");
        fragment4x6.setPhotoQuantityText("相片沖洗張數");
        fragmentList.add(fragment4x6);

        //5x7
        PreviewFragmentModel model5x7 = new PreviewFragmentModel();
        model5x7.setProductClassId("photography5x7_app");
        model5x7.setPhotoW(1500);
        model5x7.setPhotoH(2102);
        model5x7.setPhotoBleed(35); //血邊
        model5x7.setPhotoMaxCount(photoMaxCount);
        //是否要加入編輯完後選的照片
        if (editAgain && pageDefault.toLowerCase().equals(model5x7.getProductClassId())) {
            model5x7.setScId(scId);
            model5x7.setPhotoSelectList(getPhotoSelectList(scId, model5x7.getProductClassId()));
        }
        fragment5x7 = new PreviewFragment();
        fragment5x7.setmPreviewActivity(this);
        fragment5x7.setmPreviewFragmentModel(model5x7);
        fragment5x7.setPhotoSelectIcon(R.drawable.photo_select_icon);
        fragment5x7.setPhotoSelectText("請選擇您要沖印的 5 x 7 相片");
        fragment5x7.setPhotoQuantityText("相片沖洗張數");
        fragmentList.add(fragment5x7);

        //6x8
        PreviewFragmentModel model6x8 = new PreviewFragmentModel();
        model6x8.setProductClassId("photography6x8_app");
        model6x8.setPhotoW(1795);
        model6x8.setPhotoH(2398);
        model6x8.setPhotoBleed(35); //血邊
        model6x8.setPhotoMaxCount(photoMaxCount);
        //是否要加入編輯完後選的照片
        if (editAgain && pageDefault.toLowerCase().equals(model6x8.getProductClassId())) {
            model6x8.setScId(scId);
            model6x8.setPhotoSelectList(getPhotoSelectList(scId, model6x8.getProductClassId()));
        }
        fragment6x8 = new PreviewFragment();
        fragment6x8.setmPreviewActivity(this);
        fragment6x8.setmPreviewFragmentModel(model6x8);
        fragment6x8.setPhotoSelectIcon(R.drawable.photo_select_icon);
        fragment6x8.setPhotoSelectText("請選擇您要沖印的 6 x 8 相片");
        fragment6x8.setPhotoQuantityText("相片沖洗張數");
        fragmentList.add(fragment6x8);

        //8x10
        PreviewFragmentModel model8X10 = new PreviewFragmentModel();
        model8X10.setProductClassId("photography8x10_app");
        model8X10.setPhotoW(1918);
        model8X10.setPhotoH(2400);
        model8X10.setPhotoBleed(35); //血邊
        model8X10.setPhotoMaxCount(photoMaxCount);
        //是否要加入編輯完後選的照片
        if (editAgain && pageDefault.toLowerCase().equals(model8X10.getProductClassId())) {
            model8X10.setScId(scId);
            model8X10.setPhotoSelectList(getPhotoSelectList(scId, model8X10.getProductClassId()));
        }
        fragment8x10 = new PreviewFragment();
        fragment8x10.setmPreviewActivity(this);
        fragment8x10.setmPreviewFragmentModel(model8X10);
        fragment8x10.setPhotoSelectIcon(R.drawable.photo_select_icon);
        fragment8x10.setPhotoSelectText("請選擇您要沖印的 8 x 10 相片");
        fragment8x10.setPhotoQuantityText("相片沖洗張數");
        fragmentList.add(fragment8x10);

        //證件照片
        PreviewFragmentModel model2Inch = new PreviewFragmentModel();
        model2Inch.setProductClassId("idphoto2inch_app");
        model2Inch.setPhotoW(619);
        model2Inch.setPhotoH(796);
        // The ID photo is the only size configured with a bleed of 0; the five print sizes all use
        // 35.
        model2Inch.setPhotoBleed(0); //沒有血邊
        model2Inch.setPhotoMaxCount(photoMaxCount);
        //是否要加入編輯完後選的照片
        if (editAgain && pageDefault.toLowerCase().equals(model2Inch.getProductClassId())) {
            model2Inch.setScId(scId);
            model2Inch.setPhotoSelectList(getPhotoSelectList(scId, model2Inch.getProductClassId()));
        }
        fragment2Inch = new PreviewFragment();
        fragment2Inch.setmPreviewActivity(this);
        fragment2Inch.setmPreviewFragmentModel(model2Inch);
        fragment2Inch.setPhotoSelectIcon(R.drawable.photo_select_icon_id_photo_2_inch);
        fragment2Inch.setPhotoSelectText("請選擇您要沖印的 2吋 證件照");
        // For this page the quantity counts sets rather than single prints, as the label says that
        // one set is 8 photos.
        fragment2Inch.setPhotoQuantityText("相片沖洗組數(1組8張)");
        fragmentList.add(fragment2Inch);


        //依據 page_default 決定預設要顯示在畫面上的 Fragment
        switch (pageDefault.toLowerCase()) {
            // An unmatched page_default shows no page at all and leaves currentFragment null.
            case "photography3x5_app":
                showFragment(null, fragment3x5);
                break;
            case "photography4x6_app":
                showFragment(null, fragment4x6);
                break;
            case "photography5x7_app":
                showFragment(null, fragment5x7);
                break;
            case "photography6x8_app":
                showFragment(null, fragment6x8);
                break;
            case "photography8x10_app":
                showFragment(null, fragment8x10);
                break;
            case "idphoto2inch_app":
                showFragment(null, fragment2Inch);

                // The ID photo sample dialog appears only on a fresh start, not when reopening a
                // cart entry for editing.
                if (!editAgain) {
                    PreviewSinglePresenter.showAlertIDPhoto2InchSample(this);
                }
                break;
        }
    }

    /**
     * 取得指定購物車內所有的照片
     */
    private ArrayList<PhotoSelectBean> getPhotoSelectList(int scId, String pcId) {
        // Opens the DB, reads each fileTemplate JSON row for the given cart id and product class
        // id, and parses it into a PhotoSelectBean. Only photos whose file still exists on disk
        // are kept, so the result is empty when no rows match or every file is gone.
        ArrayList<PhotoSelectBean> photoSelectList = new ArrayList<>();

        DB db = new DB(this);
        db.open();

        Cursor cursor = db.getFile(scId, pcId);
        // The cursor starts before the first row, so moveToNext both advances it and ends the loop
        // once the rows run out.
        while (cursor.moveToNext()) {
            String fileTemplate = cursor.getString(cursor.getColumnIndex("fileTemplate"));

            try {
                PhotoSelectBean photoSelectBean =
                        DataKeyValueUtil.getPhotoSelectBean(fileTemplate);

                //檢查檔案存不存在
                if (FileUtil.fileExists(photoSelectBean.getPath()))
                    photoSelectList.add(photoSelectBean);
            } catch (JSONException e) {
                // A row whose JSON cannot be parsed is logged and skipped, and the remaining rows
                // are still read.
                e.printStackTrace();
            }
        }
        // The cursor is closed before the DB that produced it.
        cursor.close();

        db.close();

        return photoSelectList;
    }


    /**
     * Public view-taking handler that forwards to the presenter's back-button handling.
     */
    public void onBackClick(View v) {
        mPreviewPresenter.onBtnBackClick();
    }

    /**
     * 切換沖洗印刷尺寸的 Fragment 並更新尺寸選單的顯示
     */
    public void showFragment(Fragment fromFragment, Fragment toFragment) {
        // Uses the platform android.app FragmentManager, matching the android.app.Fragment type of
        // the pages.
        FragmentManager fragmentManager = getFragmentManager();
        if (fromFragment != null) fragmentManager.beginTransaction().remove(fromFragment).commitNow(); // its views leave before the next one looks its own up
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The replace is committed asynchronously, but currentFragment and the tab colours are
        // updated right away, before the new page has actually attached.
        fragmentTransaction.replace(R.id.page_layout, toFragment);
        fragmentTransaction.commit();

        //更新目前顯示的 Fragment
        currentFragment = toFragment;

        //更新 Tab 切換時的畫面
        changeTabView(toFragment);
    }

    public void changeTabView(Fragment toFragment) {
        // Resets every tab to gray first, so that at most one tab is coloured colorPrimary
        // afterwards.
        btnPhoto3x5.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
        btnPhoto4x6.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
        btnPhoto5x7.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
        btnPhoto6x8.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
        btnPhoto8x10.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
        btnPhotoIdPhoto2Inch.setTextColor(ContextCompat.getColor(this, R.color.gray_text));

        // android.app.Fragment.equals is identity equality, so the tab is chosen by which of the
        // six instances toFragment is; any other fragment leaves every tab gray.
        if (toFragment.equals(fragment3x5))
            btnPhoto3x5.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        else if (toFragment.equals(fragment4x6))
            btnPhoto4x6.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        else if (toFragment.equals(fragment5x7))
            btnPhoto5x7.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        else if (toFragment.equals(fragment6x8))
            btnPhoto6x8.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        else if (toFragment.equals(fragment8x10))
            btnPhoto8x10.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        else if (toFragment.equals(fragment2Inch))
            btnPhotoIdPhoto2Inch.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    //Getter
    public Fragment getCurrentFragment() {
        // Returns the page last requested through showFragment, or null if none has been shown.
        return currentFragment;
    }

    public PreviewFragment getFragment2Inch() {
        return fragment2Inch;
    }

    public PreviewFragment getFragment3x5() {
        return fragment3x5;
    }

    public PreviewFragment getFragment4x6() {
        return fragment4x6;
    }

    public PreviewFragment getFragment5x7() {
        return fragment5x7;
    }

    public PreviewFragment getFragment6x8() {
        return fragment6x8;
    }

    public PreviewFragment getFragment8x10() {
        return fragment8x10;
    }

    /**
     * Returns the activity's own list rather than a copy, so changes made by a caller affect this
     * activity.
     */
    public ArrayList<PreviewFragment> getFragmentList() {
        return fragmentList;
    }

    /**
     * May be null when the starting intent carried no party_name.
     */
    public String getPartyName() {
        return partyName;
    }

    public String getPartyType() {
        return partyType;
    }

    public TextView getTextPreviewTitle() {
        return textPreviewTitle;
    }

    /**
     * Like the user phone below, this holds whatever the user_name extra gave, which can be null.
     */
    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
