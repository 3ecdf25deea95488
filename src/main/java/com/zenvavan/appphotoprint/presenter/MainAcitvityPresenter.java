/*
 * Coordinates the main screen's startup tasks and bottom-tab switching. init registers for push
 * messages through AppGCM and starts a background version check whose callback shows an update
 * dialog. onTabClick maps the clicked view's id to one of four fragments and switches to it only
 * when the current fragment is not already of that type. The Sc and member tabs also refresh their
 * content after being shown.
 */
package com.zenvavan.appphotoprint.presenter;

import android.app.Fragment;
import android.view.View;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.activity.MainActivity;
import com.zenvavan.appphotoprint.fragment.GHFragment;
import com.zenvavan.appphotoprint.fragment.MemberFragment;
import com.zenvavan.appphotoprint.fragment.ProductFragment;
import com.zenvavan.appphotoprint.fragment.ScFragment;
import com.zenvavan.appphotoprint.gcm.AppGCM;
import com.zenvavan.appphotoprint.thread.CheckVersionAsyncTask;

/**
 * Presenter of MainActivity
 */
public class MainAcitvityPresenter {
    private MainActivity mMainActivity = null;

    public MainAcitvityPresenter(MainActivity activity) {
        mMainActivity = activity;
    }

    public void init() {
        getGcm();
        checkAppVersion();
    }

    private void getGcm() {
        AppGCM.gcmRegistrar(mMainActivity);
    }

    /**
     * 檢查是否有新版APP
     */
    private void checkAppVersion() {
        CheckVersionAsyncTask task = new CheckVersionAsyncTask(mMainActivity,
                new CheckVersionAsyncTask.CheckVersionTaskComplete() {
                    @Override
                    public void checkVersionUpdate(String apiVersion) {
                        // The reported apiVersion is not inspected here; any call to this callback
                        // shows the update dialog.
                        CheckVersionAsyncTask.showVersionUpdateAlertDialog(mMainActivity);
                    }
                });

        task.execute();
    }

    public void onTabClick(View v) {
        int id = v.getId();
        if(id == R.id.rl_gh_view){
            // Tapping the tab that is already showing does nothing.
            if (!(mMainActivity.getCurrentFragment() instanceof GHFragment)) {
                onShowFragment(mMainActivity.getmGHFragment());
            }
        }
        else if(id == R.id.rl_product_view){
            if (!(mMainActivity.getCurrentFragment() instanceof ProductFragment)) {
                onShowFragment(mMainActivity.getmProductFragment());
            }
        }
        else if (id == R.id.rl_sc_view) {
            if (!(mMainActivity.getCurrentFragment() instanceof ScFragment)) {
                onShowFragment(mMainActivity.getmScFragment());
                // Re-runs the fragment's login check each time the user switches to this tab,
                // after the fragment is shown.
                mMainActivity.getmScFragment().presenterDetermineLogin();
            }
        }
        else if (id == R.id.rl_member_view) {
            if (!(mMainActivity.getCurrentFragment() instanceof MemberFragment)) {
                onShowFragment(mMainActivity.getmMemberFragment());
                // Rebuilds the member view on every switch to this tab.
                mMainActivity.getmMemberFragment().initMemberView();
            }
        }
    }

    /**
     * 對Fragment做顯示/隱藏
     */
    private void onShowFragment(android.app.Fragment fragment) {
        // Passes the currently shown fragment together with the target so the activity can switch
        // between them.
        mMainActivity.showFragment(mMainActivity.getCurrentFragment(), fragment);
    }
}
