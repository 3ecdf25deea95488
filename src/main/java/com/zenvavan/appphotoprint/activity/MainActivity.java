/*
 * Hosts the app's four tab pages as fragments and switches between them, keeping the tab bar's
 * icons and labels in step with the page shown. All four fragments are added hidden once in
 * onCreate; after that, showFragment hides the page recorded in currentFragment, shows the
 * requested one, and restyles the tabs. Tab clicks go to the presenter, which is created after the
 * views and fragments exist. The launching intent and results from child activities decide whether
 * to open the order record screen or return to the member or sc page. The back key either closes
 * an open product detail or needs a second press within two seconds to finish.
 */
package com.zenvavan.appphotoprint.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.callback.ActivityRequestCode;
import com.zenvavan.appphotoprint.fragment.GHFragment;
import com.zenvavan.appphotoprint.fragment.MemberFragment;
import com.zenvavan.appphotoprint.fragment.ProductFragment;
import com.zenvavan.appphotoprint.fragment.ScFragment;
import com.zenvavan.appphotoprint.presenter.MainAcitvityPresenter;
import com.zenvavan.appphotoprint.util.DisplayUtil;
import com.zenvavan.appphotoprint.util.PhoneInfoUtil;
import com.zenvavan.appphotoprint.util.SystemBarUtil;

public class MainActivity extends FragmentActivity {
    /**
     * Assigned near the end of onCreate; the tab click listeners read it only when a click
     * happens, so it is set by then.
     */
    private MainAcitvityPresenter mMainAcitvityPresenter = null;

    private CallbackManager callbackManager; // Facebook登入

    // 頁簽內容
    private RelativeLayout rlGHView = null;
    private RelativeLayout rlScView = null;
    private RelativeLayout rlMemberView = null;
    private RelativeLayout rlProductView = null;

    /**
     * Always the page showFragment last showed, so it is the fragment the next switch hides and
     * the one onKeyDown checks.
     */
    private Fragment currentFragment = null; // 用於判斷退出程式
    private GHFragment mGHFragment = null;
    private ScFragment mScFragment = null;
    private MemberFragment mMemberFragment = null;
    private ProductFragment mProductFragment = null;

    /**
     * Time of the last back press that showed the exit toast; 0 means no press yet, so the first
     * press always shows the toast.
     */
    private long lastBackTime = 0;
    private long currentBackTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Facebook登入
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_main);
        SystemBarUtil.applySystemBarPadding(this);

        // Views and fragments are set up before showFragment runs, because showFragment needs
        // mGHFragment to be non-null and changeTabIcon finds the tab views.
        initView();
        initFragment();

        // 紀錄key hash值
        PhoneInfoUtil.getFbKeyHash(this, getPackageName());

        // 秀出預設的Fragment
        showFragment(null, mGHFragment);

        // ui 與 邏輯 分離
        mMainAcitvityPresenter = new MainAcitvityPresenter(this);
        // The presenter is built after the default page is shown, so getCurrentFragment and the
        // fragment getters already return the objects it needs.
        mMainAcitvityPresenter.init();

        // 判斷是否要跳到會員頁，儲值完後跳回會員頁
        Intent intent = this.getIntent();
        // Opening the app through the deposit URI scheme is turned into the same extra that
        // onStart reads to switch to the member page.
        String scheme = intent.getScheme();
        if (scheme != null && scheme.equals("gainhowphotoprint.deposit")) {
            intent.putExtra("to_member_page_flag", true);
        }

        // 判斷是否要跳轉到訂單記錄(從付款完成頁回來)
        boolean to_order_record_page_flag = getIntent().getBooleanExtra("to_order_record_page_flag", false);
        // The order record screen opens on top of this activity, so going back from it returns to
        // the default page shown above.
        if (to_order_record_page_flag) {
            Intent intentOrder = new Intent();
            intentOrder.setClass(this, OrderRecord.class);
            this.startActivity(intentOrder);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            // 判斷是否要跳轉到會員頁(從儲值頁回來)
            boolean to_member_page_flag = getIntent().getBooleanExtra("to_member_page_flag", false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 判斷是否要跳轉到會員頁(從儲值頁回來)
        boolean to_member_page_flag = getIntent().getBooleanExtra("to_member_page_flag", false);
        // onStart follows onCreate, so an extra set there, including the one added for the deposit
        // scheme, is handled on the first start.
        if (to_member_page_flag) {
            // The extra is removed so later starts, such as returning from another activity, do
            // not switch to the member page again.
            getIntent().removeExtra("to_member_page_flag");
            showFragment(currentFragment, mMemberFragment);
            mMemberFragment.initMemberView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回舊頁
        showFragment(currentFragment, mMemberFragment);
        // Every result, whatever its code, first returns to the member page and refreshes it,
        // before the Facebook callback and the request-specific branches below run.
        mMemberFragment.initMemberView();
        // Facebook登入相關程式碼
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // showFragment just made the member page current, so this second call hides it and shows
        // the sc page in its place.
        if (requestCode == ActivityRequestCode.PREVIEW_REQUEST_CODE || requestCode == ActivityRequestCode.SC_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                showFragment(currentFragment, mScFragment);
                mScFragment.presenterDetermineLogin();
            }
        }
        // 會員註冊
        if (requestCode == ActivityRequestCode.MEMBER_REQUEST_CODE) {
            // This repeats the switch done at the top of the method, so after a successful
            // registration the member page is shown and refreshed twice.
            if (resultCode == RESULT_OK) {
                showFragment(currentFragment, mMemberFragment);
                mMemberFragment.initMemberView();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first key-down of a held back key counts, so holding
        // it cannot finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While the product page shows its detail view, back closes the detail and consumes
            // the key without counting toward exit.
            if (currentFragment instanceof ProductFragment && mProductFragment.viewProductDetail.getVisibility() == View.VISIBLE) {
                mProductFragment.showAnimationProductView(true);
                return true;
            }
            currentBackTime = System.currentTimeMillis();
            // For example, a press at 10000 ms with lastBackTime 0 shows the toast and stores
            // 10000. A press at 11500 ms (1500 ms later) finishes the activity. A press at 12500
            // ms instead would be 2500 ms later and show the toast again.
            if (currentBackTime - lastBackTime > 2000) {
                Toast.makeText(this, "再按一次返回鍵退出", Toast.LENGTH_SHORT).show();
                lastBackTime = currentBackTime;
            } else {
                finish();
            }
            // The back key is consumed in both branches, so the default handling never finishes
            // the activity on its own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        rlGHView = (RelativeLayout) findViewById(R.id.rl_gh_view);
        // All four tabs use the same handler, and the presenter tells the tabs apart by the
        // clicked view.
        rlGHView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainAcitvityPresenter.onTabClick(v);
            }
        });
        rlScView = (RelativeLayout) findViewById(R.id.rl_sc_view);
        rlScView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainAcitvityPresenter.onTabClick(v);
            }
        });
        rlMemberView = (RelativeLayout) findViewById(R.id.rl_member_view);
        rlMemberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainAcitvityPresenter.onTabClick(v);
            }
        });
        rlProductView = (RelativeLayout) findViewById(R.id.rl_product_view);
        rlProductView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainAcitvityPresenter.onTabClick(v);
            }
        });
    }

    // 創建四個Fragment並載入到刷新框中
    private void initFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        mGHFragment = new GHFragment();
        mScFragment = new ScFragment();
        mMemberFragment = new MemberFragment();
        mProductFragment = new ProductFragment();
        // All four fragments go into the same container and then stay attached; switching pages
        // only hides and shows them, so each keeps its state.
        transaction.add(R.id.page_layout, mGHFragment);
        transaction.add(R.id.page_layout, mScFragment);
        transaction.add(R.id.page_layout, mMemberFragment);
        transaction.add(R.id.page_layout, mProductFragment);
        // They start hidden so that no page shows until onCreate calls showFragment for the
        // default one.
        transaction.hide(mGHFragment);
        transaction.hide(mScFragment);
        transaction.hide(mMemberFragment);
        transaction.hide(mProductFragment);
        transaction.commit();
    }

    // 更換Fragment以及更換頁簽顏色為淺色
    public void showFragment(Fragment preFragment, Fragment currentFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // A null preFragment is used only for the first page, when nothing is shown yet.
        if (preFragment != null) {
            transaction.hide(preFragment);
        }
        transaction.show(currentFragment);
        transaction.commit();

        // 修改當前執行的Fragment
        this.currentFragment = currentFragment;

        // 變更頁籤的顏色
        changeTabIcon(currentFragment);
    }

    // 變更Tab字色以及標籤
    public void changeTabIcon(Fragment shownFragment) {
        // Inactive icons are 25 dp square and the active icon is 20 dp, sized in pixels for this
        // screen's density.
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams((int) DisplayUtil.dipToPx(25, this), (int) DisplayUtil.dipToPx(25, this));
        LinearLayout.LayoutParams lpActiveIcon = new LinearLayout.LayoutParams((int) DisplayUtil.dipToPx(20, this), (int) DisplayUtil.dipToPx(20, this));

        // GH 標籤
        ImageView ivGHTab = findViewById(R.id.iv_home_tab_gh);
        // Each icon is reset to its plain image and inactive size, and each label is hidden, so
        // only the branch below marks a tab active. A fragment of none of the four types leaves
        // every tab inactive.
        ivGHTab.setImageResource(R.drawable.home_gh_icon);
        ivGHTab.setLayoutParams(lpIcon);

        // 商城 標籤
        ImageView ivProductTab = findViewById(R.id.iv_home_tab_product);
        ivProductTab.setImageResource(R.drawable.home_product_icon);
        ivProductTab.setLayoutParams(lpIcon);

        // 上傳 標籤
        ImageView ivScTab = findViewById(R.id.iv_home_tab_sc);
        ivScTab.setImageResource(R.drawable.home_sc_icon);
        ivScTab.setLayoutParams(lpIcon);

        // 會員 標籤
        ImageView ivMemberTab = findViewById(R.id.iv_home_tab_member);
        ivMemberTab.setImageResource(R.drawable.home_member_icon);
        ivMemberTab.setLayoutParams(lpIcon);

        TextView textGhText = (TextView) findViewById(R.id.text_gh_text);
        TextView textScText = (TextView) findViewById(R.id.text_sc_text);
        TextView textMemberText = (TextView) findViewById(R.id.text_member_text);
        TextView textProductText = (TextView) findViewById(R.id.text_product_text);

        textGhText.setVisibility(View.GONE);
        textScText.setVisibility(View.GONE);
        textMemberText.setVisibility(View.GONE);
        textProductText.setVisibility(View.GONE);

        // 依據選到的標籤變更圖型以及文字
        if (shownFragment instanceof GHFragment) {
            // For example, showing a ProductFragment reaches the second branch: the product label
            // is shown and its icon switches to the _c image at 20 dp, while the other three stay
            // at the plain image and 25 dp.
            textGhText.setVisibility(View.VISIBLE);
            ivGHTab.setImageResource(R.drawable.home_gh_icon_c);
            ivGHTab.setLayoutParams(lpActiveIcon);
        } else if (shownFragment instanceof ProductFragment) {
            textProductText.setVisibility(View.VISIBLE);
            ivProductTab.setImageResource(R.drawable.home_product_icon_c);
            ivProductTab.setLayoutParams(lpActiveIcon);
        } else if (shownFragment instanceof ScFragment) {
            textScText.setVisibility(View.VISIBLE);
            ivScTab.setImageResource(R.drawable.home_sc_icon_c);
            ivScTab.setLayoutParams(lpActiveIcon);
        } else if (shownFragment instanceof MemberFragment) {
            textMemberText.setVisibility(View.VISIBLE);
            ivMemberTab.setImageResource(R.drawable.home_member_icon_c);
            ivMemberTab.setLayoutParams(lpActiveIcon);
        }
    }

    /**
     * Exposes the activity's fragments and presenter, which are created in onCreate and null
     * before it runs.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public GHFragment getmGHFragment() {
        return mGHFragment;
    }

    public MainAcitvityPresenter getmMainAcitvityPresenter() {
        return mMainAcitvityPresenter;
    }

    public MemberFragment getmMemberFragment() {
        return mMemberFragment;
    }

    public ProductFragment getmProductFragment() {
        return mProductFragment;
    }

    public ScFragment getmScFragment() {
        return mScFragment;
    }
}
