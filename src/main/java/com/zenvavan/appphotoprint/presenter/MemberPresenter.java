/*
 * Runs the member tab of a fragment. On init it hides every section and shows a loading view. It
 * then picks the logged-in or logged-out layout from the local member count and the shared cookie
 * store, and logs in again with stored credentials when no cookies remain. It also fetches member
 * info to reveal the online-deposit row and loads the party list to show up to two event links.
 * Click handlers route to login, logout, order records, online deposit (asking for an invoice
 * email first when none is stored), external links, and a party sign-up dialog that opens the
 * preview screen. Every view and context is reached through the fragment, so calls need the
 * fragment attached to its activity.
 */
package com.zenvavan.appphotoprint.presenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.login.LoginManager;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.activity.LoginActivity;
import com.zenvavan.appphotoprint.activity.OnlineDepositActivity;
import com.zenvavan.appphotoprint.activity.OrderRecord;
import com.zenvavan.appphotoprint.activity.PreviewActivity;
import com.zenvavan.appphotoprint.bean.AIPSMemberInfoBean;
import com.zenvavan.appphotoprint.bean.LoginBean;
import com.zenvavan.appphotoprint.bean.PartyBean;
import com.zenvavan.appphotoprint.bean.ProductBean;
import com.zenvavan.appphotoprint.callback.ActivityRequestCode;
import com.zenvavan.appphotoprint.callback.GetAIPSMemberInfoAsyncTaskComplete;
import com.zenvavan.appphotoprint.callback.GetProductsTaskComplete;
import com.zenvavan.appphotoprint.callback.LogOutTackComplete;
import com.zenvavan.appphotoprint.callback.LoginTaskComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.fragment.MemberFragment;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.model.GlobalVariableModel;
import com.zenvavan.appphotoprint.thread.GetAIPSMemberInfoAsyncTask;
import com.zenvavan.appphotoprint.thread.GetPartyListAsyncTask;
import com.zenvavan.appphotoprint.thread.GetProductsAsyncTask;
import com.zenvavan.appphotoprint.thread.LogOutAsyncTask;
import com.zenvavan.appphotoprint.thread.LoginAsyncTask;
import com.zenvavan.appphotoprint.thread.UpdateInvoiceEmailAsyncTask;
import com.zenvavan.appphotoprint.util.DateTimeUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.PreferencesUtil;
import com.zenvavan.appphotoprint.util.ProgressDialogUtil;

import java.net.CookieManager;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Its only state is the fragment reference; each method that needs stored member data opens its
 * own DB instance and closes it before returning.
 */
public class MemberPresenter {

    /**
     * Supplies both the views that get shown or hidden and, through getActivity(), the context for
     * every dialog, task, toast and intent.
     */
    private MemberFragment mMemberFragment;

    public MemberPresenter(MemberFragment memberFragment){
        mMemberFragment = memberFragment;
    }

    /**
     * Dispatches on the clicked view's id. The first five ids open a URL through showLinkView. The
     * two party ids either show a "done" toast or open the sign-up dialog for list entry 0 or 1,
     * so the application-wide party list must already hold that many entries. Ids not listed do
     * nothing.
     */
    public void onLinkClick(View view){
        // The application context is cast to the app's own application class. It is fetched for
        // every click, although only the party cases read it.
        GlobalVariableModel globalVariableModel = ((GlobalVariableModel) mMemberFragment.getActivity().getApplicationContext());

        switch (view.getId()){
            case R.id.ll_link1:
                showLinkView(WebConfig.ZENVAVAN_LINK1);
                break;
            case R.id.ll_link2:
                showLinkView(WebConfig.ZENVAVAN_LINK2);
                break;
            case R.id.ll_link3:
                showLinkView("https://www.facebook.com/sample.page.example/");
                break;
            case R.id.ll_link4:
                showLinkView(WebConfig.ZENVAVAN_LINK4);
                break;
            case R.id.ll_link5:
                showLinkView(WebConfig.ZENVAVAN_LINK5);
                break;
            case R.id.ll_gh_party_link1:
                // A stored flag equal to 1 marks this event as done. Any other value lets the user
                // sign up.
                if (PreferencesUtil.getGhParty1(mMemberFragment.getActivity())==1){
                    showToastMsg("您已經完成此次活動!");
                }else {
                    PartyBean partyBean = globalVariableModel.getPartyList().get(0);
                    // The activity content is passed in the ticket-code position, so it becomes
                    // the code the user must type. "1" travels on to toPartyPage as the party
                    // type.
                    ghPartyLinkClick("1",partyBean.getActivityName(),partyBean.getActivityContent());
                }
                break;
            case R.id.ll_gh_party_link2:
                if (PreferencesUtil.getGhParty2(mMemberFragment.getActivity())==1){
                    showToastMsg("您已經完成此次活動!");
                }else {
                    PartyBean partyBean = globalVariableModel.getPartyList().get(1);
                    ghPartyLinkClick("2",partyBean.getActivityName(),partyBean.getActivityContent());
                }
                break;
        }
    }

    // 點選連結時觸發
    private void showLinkView(String linkUrl){
        Uri uri = Uri.parse(linkUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mMemberFragment.getActivity().startActivity(intent);
    }

    /**
     * Builds a titleless sign-up dialog. The code field gets live feedback from a TextWatcher, and
     * the same comparison runs again on submit, so the feedback and the final check agree.
     */
    private void ghPartyLinkClick(String partyType ,final String partyName ,final String partyTicketNum){
        final Dialog signUpDialog = new Dialog(mMemberFragment.getActivity(), R.style.selectorDialog);
        signUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(mMemberFragment.getActivity());
        View dialogView = inflater.inflate(R.layout.alert_party_login, null);

        final EditText editUsername = (EditText) dialogView.findViewById(R.id.edit_username);
        final EditText editPhone = (EditText) dialogView.findViewById(R.id.edit_phone);
        final EditText editTicketNum = (EditText) dialogView.findViewById(R.id.edit_ticket_num);

        final ImageView ivTicketOkIcon = (ImageView) dialogView.findViewById(R.id.iv_ticket_ok_icon);
        final View viewTicketLine = dialogView.findViewById(R.id.view_ticket_line);
        final TextView textTicketOk = (TextView) dialogView.findViewById(R.id.text_ticket_ok);

        Button btnPartySignIn = (Button) dialogView.findViewById(R.id.btn_party_sign_in);

        editTicketNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Input is trimmed and lowercased, and the expected code is lowercased. For
                // example, expected "AbC" and typed " abc " both become "abc", which shows the
                // icon, turns the line green and sets the success text. Any mismatch resets all
                // three.
                if (charSequence.toString().trim().toLowerCase().equals(partyTicketNum.toLowerCase())){
                    ivTicketOkIcon.setVisibility(View.VISIBLE);
                    viewTicketLine.setBackgroundColor(ContextCompat.getColor(mMemberFragment.getActivity(), R.color.green3));
                    textTicketOk.setText("認證成功");
                }else {
                    ivTicketOkIcon.setVisibility(View.INVISIBLE);
                    viewTicketLine.setBackgroundColor(ContextCompat.getColor(mMemberFragment.getActivity(), R.color.gray_text));
                    textTicketOk.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnPartySignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = editUsername.getText().toString().trim();
                String phone = editPhone.getText().toString().trim();
                // Lowercased here to match the watcher's test. The code forwarded to toPartyPage
                // is the original partyTicketNum, not this lowercased copy.
                String ticketnum = editTicketNum.getText().toString().trim().toLowerCase();
                // Checks run in order: name, then phone, then code. The first failure shows a
                // toast and leaves the dialog open for correction.
                if (username.isEmpty()){
                    showToastMsg("請輸入姓名");
                }else if (phone.isEmpty()){
                    showToastMsg("請輸入手機");
                }else if (ticketnum.isEmpty()||!ticketnum.equals(partyTicketNum.toLowerCase())){
                    showToastMsg("活動折扣碼有誤");
                }else {
                    signUpDialog.dismiss();
                    // The dialog is dismissed before the preview screen starts, so it is not left
                    // behind it.
                    toPartyPage(partyType,partyName,username,phone,partyTicketNum);
                }
            }
        });

        // show dialog
        signUpDialog.setContentView(dialogView);
        // Tapping outside cancels the dialog without starting any sign-up.
        signUpDialog.setCanceledOnTouchOutside(true);
        signUpDialog.show();
    }

    /**
     * Starts PreviewActivity for a result with a fixed default page and the tab bar hidden. Party
     * types "1" and "2" both limit the photo count to 1; any other type leaves photo_max_count
     * unset. The activity launches it, so the result goes to the activity's onActivityResult
     * rather than the fragment's.
     */
    public void toPartyPage(String partyType ,String partyName ,String userName,String userPhone ,String ticketNum){
        Intent it = new Intent();
        it.setClass(mMemberFragment.getActivity(), PreviewActivity.class);
        it.putExtra("page_default", "photography5x7_app");
        it.putExtra("hide_tab_bar",true);
        if (partyType.equals("1")){ // 尺寸 5*7 1張
            it.putExtra("photo_max_count",1);
        }else if (partyType.equals("2")){ // 尺寸 5*7 1張
            it.putExtra("photo_max_count",1);
        }
        it.putExtra("ticket_num", ticketNum);
        it.putExtra("party_type", partyType);
        it.putExtra("party_name", partyName);
        it.putExtra("user_name", userName);
        it.putExtra("user_phone", userPhone);
        mMemberFragment.getActivity().startActivityForResult(it,ActivityRequestCode.PREVIEW_REQUEST_CODE);
        // Replaces the default transition with a fade. It is called right after starting the
        // activity so that it applies to this launch.
        mMemberFragment.getActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    public void showToastMsg(String msg){
        Toast.makeText(mMemberFragment.getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Order matters: first hide everything, then show loading, then let initMember replace loading
     * with a member layout (right away, or after a login task). The member-info and party-list
     * requests then run in the background. If the party request fails, the party section stays
     * hidden because hideAllView already hid it.
     */
    public void init(){
        hideAllView();
        showViewLoading();
        initMember();
        initAIPSMemberInfo();
        new GetPartyListAsyncTask(mMemberFragment.getActivity(), new GetPartyListAsyncTask.GetPartyListAsyncTaskComplete() {
            @Override
            public void onTaskSuccess(ArrayList<PartyBean> partyList) {
                showViewParty(partyList);
            }

            @Override
            public void onTaskFail(String errorStr) {
            }
        }).execute();
    }

    /**
     * The positive button first gets an empty listener. It is replaced after show(), because
     * getButton returns null before the dialog is shown. The default handler would otherwise
     * dismiss the dialog even on invalid input.
     */
    private void emailalert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mMemberFragment.getActivity());
        builder.setTitle("提示");
        builder.setMessage("請確認您電子發票通知的Email");
        LayoutInflater inflater = LayoutInflater.from(mMemberFragment.getActivity());
        View dialogView = inflater.inflate(R.layout.alert_invoice_email_input, null);
        final EditText emailEditText = (EditText) dialogView.findViewById(R.id.edit_invoice_email);
        emailEditText.setHint("請輸入您的Email");
        emailEditText.setSingleLine();
        builder.setView(dialogView);
        builder.setPositiveButton("確認", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // 覆寫確認按鈕, 驗證失敗時不關閉對話框
        Button theButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so leading or trailing spaces make it fail the email
                // pattern check.
                final String email = emailEditText.getText().toString();
                if (email.isEmpty()) {
                    Toast.makeText(mMemberFragment.getActivity(), "請填寫E-mail", Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(mMemberFragment.getActivity(), "E-mail格式不正確", Toast.LENGTH_SHORT).show();
                } else {
                    // The input dialog is dismissed as soon as the update task starts. A failure
                    // is therefore reported in a new non-cancelable alert that shows the server's
                    // message.
                    new UpdateInvoiceEmailAsyncTask(mMemberFragment.getActivity(), new UpdateInvoiceEmailAsyncTask.UpdateInvoiceEmailTaskComplete() {
                        @Override
                        public void onUpdateInvoiceEmailFail(String result) {
                            new AlertDialog.Builder(mMemberFragment.getActivity())
                                    .setTitle("提示")
                                    .setMessage(result)
                                    .setCancelable(false)
                                    .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).create().show();
                        }

                        @Override
                        public void onUpdateInvoiceEmailSuccess() {
                            // On success the new email is saved locally under the current member's
                            // username, and the user then goes straight to the online-deposit
                            // page.
                            DB db = new DB(mMemberFragment.getActivity());
                            db.open();
                            db.updateInvoiceEmail(email,db.getMemberUserName());
                            db.close();
                            toOnlineDeposit();
                        }
                    },email).execute();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Picks the identifier to send. An "FB" account type sends the stored public token; every
     * other type sends the username. Both branches start the same task with the same callbacks.
     * Success only calls showOnlineDeposit, which reads cached info from preferences rather than
     * the bean passed in. Failure leaves the row unchanged.
     */
    private void initAIPSMemberInfo() {
        String access_token_or_mid = "";
        DB db = new DB(mMemberFragment.getActivity());
        db.open();

        if (PreferencesUtil.getAccountType(mMemberFragment.getActivity()).equals("FB")) {
            access_token_or_mid = db.getMemberPublicToken();
            new GetAIPSMemberInfoAsyncTask(mMemberFragment.getActivity(), new GetAIPSMemberInfoAsyncTaskComplete() {
                @Override
                public void onGetAIPSMemberInfoSuccess(AIPSMemberInfoBean aipsMemberInfoBean) {
                    showOnlineDeposit();
                }

                @Override
                public void onGetAIPSMemberInfoFail(String message) {
                }
            }).execute(access_token_or_mid);
        } else {
            access_token_or_mid = db.getMemberUserName();
            new GetAIPSMemberInfoAsyncTask(mMemberFragment.getActivity(), new GetAIPSMemberInfoAsyncTaskComplete() {
                @Override
                public void onGetAIPSMemberInfoSuccess(AIPSMemberInfoBean aipsMemberInfoBean) {
                    showOnlineDeposit();
                }

                @Override
                public void onGetAIPSMemberInfoFail(String message) {
                }
            }).execute(access_token_or_mid);
        }

        // Closing here is fine because the identifier has already been read and handed to the
        // task.
        db.close();

    }

    /**
     * Has three outcomes. No member row shows the logged-out layout. A member with cookies shows
     * the logged-in layout. A member without cookies tries a background login with the stored
     * credentials or Facebook token, and falls back to the logged-out layout when neither is
     * stored.
     */
    private void initMember() {
        DB db = new DB(mMemberFragment.getActivity());
        db.open();

        if (db.getMemberCount() == 0) {
            showViewMemberContent();//顯示未登入後的畫面
        } else {
            // 判斷cookies value是否存在, 如不存在再去登入一次
            if (NetworkHelper.msCookieManager.getCookieStore().getCookies().size() > 0) {
                showMemberInfo(); // 顯示已登入後的畫面
            } else {
                // 沒有cookie則登入
                if (PreferencesUtil.getUserName(mMemberFragment.getActivity()) != null && PreferencesUtil.getPassword(mMemberFragment.getActivity()) != null || PreferencesUtil.getFBAccessToken(mMemberFragment.getActivity()) != null) {
                    new LoginAsyncTask(mMemberFragment.getActivity(), new LoginTaskComplete() {
                        @Override
                        public void onLoginFail(String result) {
                            showViewMemberContent(); //顯示未登入後的畫面
                            Toast.makeText(mMemberFragment.getActivity(), "登入失敗", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoginSuccess(LoginBean loginBean) {
                            showMemberInfo(); // 顯示已登入後的畫面
                        }
                    }, PreferencesUtil.getUserName(mMemberFragment.getActivity()), PreferencesUtil.getPassword(mMemberFragment.getActivity()), PreferencesUtil.getFBAccessToken(mMemberFragment.getActivity())).execute();
                } else {
                    showViewMemberContent(); //顯示未登入後的畫面
                }
            }
        }
        db.close();
    }

    /**
     * Hides the loading, login/register, member-info and party sections. The online-deposit row is
     * not touched here.
     */
    private void hideAllView() {
        mMemberFragment.getViewLoading().setVisibility(View.GONE);
        mMemberFragment.getViewMemberContent().setVisibility(View.GONE);
        mMemberFragment.getLlMemberInfoView().setVisibility(View.GONE);
        mMemberFragment.getLlParty().setVisibility(View.GONE);
    }

    private void showViewLoading() { // 顯示loading畫面
        mMemberFragment.getViewLoading().setVisibility(View.VISIBLE);
    }

    /**
     * Also hides the online-deposit row. showOnlineDeposit may still reveal it later, when the
     * member-info request succeeds.
     */
    private void showViewMemberContent() {// 顯示未登入後的會員畫面
        mMemberFragment.getViewLoading().setVisibility(View.GONE);
        mMemberFragment.getViewMemberContent().setVisibility(View.VISIBLE);//登入註冊的畫面
        mMemberFragment.getLlMemberInfoView().setVisibility(View.GONE);//會員內容的畫面
        mMemberFragment.getLlOnlineDeposit().setVisibility(View.GONE);
        // 登入按鈕
        mMemberFragment.getBtnLoginOut().setText("登入");
    }

    /**
     * Reads the member info cached in preferences under "AIPS_MEMBER_INFO". It only ever makes the
     * row visible and never hides it.
     */
    private void showOnlineDeposit(){
        AIPSMemberInfoBean aipsMemberInfoBean = (AIPSMemberInfoBean)PreferencesUtil.getObject(mMemberFragment.getActivity(),"AIPS_MEMBER_INFO");
        if (aipsMemberInfoBean.isAllowedOnlineDeposit()) {
            mMemberFragment.getLlOnlineDeposit().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the account name, member type and balance from the local DB, and relabels the shared
     * button so that it reads as logout.
     */
    private void showMemberInfo() {// 顯示已登入後的會員畫面
        mMemberFragment.getViewLoading().setVisibility(View.GONE);
        mMemberFragment.getViewMemberContent().setVisibility(View.VISIBLE);//登入註冊的畫面
        mMemberFragment.getLlMemberInfoView().setVisibility(View.VISIBLE);//會員內容的畫面

        // 按鈕改成登出
        mMemberFragment.getBtnLoginOut().setText("登出");

        DB db = new DB(mMemberFragment.getActivity());
        db.open();

        //-- 處理會員帳號
        String member = "會員帳號: " + db.getMemberUserName();
        mMemberFragment.getTextMemberId().setText(member);

        //-- 處理會員類型
        String m_type;

        // Profile type "3" is shown as a sub-account label. Every other type shows the customer
        // storer-type description.
        if (db.getMemberProfileType().equals("3")) {
            m_type = "子帳號";
        } else {
            m_type = db.getMemberStorerTypeDescrForCustomer();
        }

        String memberType = "會員類型: " + m_type;
        mMemberFragment.getTextMemberType().setText(memberType);

        //-- 帳戶餘額
        boolean is_show_price = db.getMemberIsShowPrice();
        String member_amount_str;
        if (is_show_price) {
            //-- 會員餘額
            Integer memberAmount = Integer.valueOf(db.getMemberStorerAvailableAmount());
            NumberFormat nft = NumberFormat.getNumberInstance();

            mMemberFragment.getLlMemberAmount().setVisibility(View.VISIBLE);

            member_amount_str = nft.format(memberAmount);
            String memberAmountTotal = "帳戶餘額: $" + member_amount_str + " (未稅)";

            mMemberFragment.getTextMemberAmount().setText(memberAmountTotal);

        } else {
            mMemberFragment.getLlMemberAmount().setVisibility(View.GONE);
        }
        db.close();
    }

    /**
     * Acts only on a list of exactly two entries; any other size hides the whole party section.
     * Each entry is shown when the current time is strictly between its start and end. The
     * comparison uses plain strings, which orders correctly only when both dates use this same
     * zero-padded "yyyy-MM-dd HH:mm:ss" layout.
     */
    private void showViewParty(ArrayList<PartyBean> partyBeen){
        String nowDateStr = DateTimeUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
        if (partyBeen.size()==2){
            String startDate1 = partyBeen.get(0).getStartDate();
            String endDate1 = partyBeen.get(0).getEndDate();
            // The strict > means a start time equal to the current second does not count as
            // started. The strict < likewise excludes the exact end time.
            if (nowDateStr.compareTo(startDate1)>0 && nowDateStr.compareTo(endDate1)<0){
                mMemberFragment.getLlGHPartyLink1().setVisibility(View.VISIBLE);
                mMemberFragment.getTextParty1().setText(partyBeen.get(0).getActivityName());
            }else {
                mMemberFragment.getLlGHPartyLink1().setVisibility(View.GONE);
            }

            String startDate2 = partyBeen.get(1).getStartDate();
            String endDate2 = partyBeen.get(1).getEndDate();
            if (nowDateStr.compareTo(startDate2)>0 && nowDateStr.compareTo(endDate2)<0){
                mMemberFragment.getLlGHPartyLink2().setVisibility(View.VISIBLE);
                mMemberFragment.getTextParty2().setText(partyBeen.get(1).getActivityName());
            }else {
                mMemberFragment.getLlGHPartyLink2().setVisibility(View.GONE);
            }

            // The parent container is shown when at least one of the two links is visible, and
            // hidden otherwise.
            if (mMemberFragment.getLlGHPartyLink1().getVisibility()==View.VISIBLE || mMemberFragment.getLlGHPartyLink2().getVisibility()==View.VISIBLE){
                mMemberFragment.getLlParty().setVisibility(View.VISIBLE);
            }else {
                mMemberFragment.getLlParty().setVisibility(View.GONE);
            }
        }else {
            mMemberFragment.getLlParty().setVisibility(View.GONE);
        }
    }

    /**
     * Branches on the stored member count, not on the button's label. A count of exactly 1 logs
     * out; 0 or any other count opens the login screen.
     */
    public void onBtnLoginOutClick() {
        DB db = new DB(mMemberFragment.getActivity());
        db.open();

        if (db.getMemberCount() == 1) {
            logout();
        } else {
            login();
        }
        db.close();
    }

    /**
     * Started through the activity with MEMBER_REQUEST_CODE, so the login result arrives in the
     * activity's onActivityResult.
     */
    private void login() {
        Intent loginIntent = new Intent();
        loginIntent.setClass(mMemberFragment.getActivity(), LoginActivity.class);
        mMemberFragment.getActivity().startActivityForResult(loginIntent,ActivityRequestCode.MEMBER_REQUEST_CODE);
    }

    /**
     * Starts the server logout in the background. Both of its callbacks replace the shared cookie
     * manager, so local cookies are dropped even when the server call fails. The local tables,
     * preferences and Facebook session are cleared right away, without waiting for that task. A
     * progress dialog then covers a product-list refresh. Both success and failure hide it and
     * re-run init to rebuild the screen.
     */
    private void logout() {
        new LogOutAsyncTask(mMemberFragment.getActivity(), new LogOutTackComplete() {
            @Override
            public void onLogOutFail(String result) {
                NetworkHelper.msCookieManager = new CookieManager();
            }

            @Override
            public void onLogOutSuccess(String result) {
                NetworkHelper.msCookieManager = new CookieManager();
            }
        }).execute();

        DB db = new DB(mMemberFragment.getActivity());
        db.open();
        db.deleteMember();
        db.deleteFile();
        db.deleteShoppingCart();
        db.close();

        PreferencesUtil.clear(mMemberFragment.getActivity());
        // 如果使用fb登入, 就直接登出
        LoginManager.getInstance().logOut();

        //-- always get the latest product list after user log-out
        ProgressDialogUtil.showProgressDialog(mMemberFragment.getActivity());
        new GetProductsAsyncTask(mMemberFragment.getActivity(), new GetProductsTaskComplete() {
            @Override
            public void onGetProductsTaskSuccess(ArrayList<ProductBean> productBeanArrayList) {
                ProgressDialogUtil.hideProgressDialog();
                init();
            }

            @Override
            public void onGetProductsTaskFail() {
                ProgressDialogUtil.hideProgressDialog();
                init();
            }
        }).execute();
    }

    /**
     * Uses the same member-count rule as the login button. A logged-in member sees order records;
     * anyone else is sent to login.
     */
    public void onOrderQueryClick(){
        DB db = new DB(mMemberFragment.getActivity());
        db.open();

        if (db.getMemberCount() == 1) {
            toOrderRecord();
        } else {
            login();
        }
        db.close();
    }

    /**
     * For a logged-in member, asks for an invoice email when the stored one is null or empty, and
     * otherwise opens online deposit directly. The null test comes first so that the later calls
     * never run on null.
     */
    public void onOnlineDepositClick(){
        DB db = new DB(mMemberFragment.getActivity());
        db.open();

        if (db.getMemberCount() == 1) {
            if(db.getMemberEmail()==null || db.getMemberEmail().equals("")|| db.getMemberEmail().isEmpty()) {
                emailalert();
            }else {
                toOnlineDeposit();
            }
        } else {
            login();
        }

        db.close();
    }

    /**
     * Started from the fragment without a request code, so no result comes back, unlike the login
     * and preview launches.
     */
    private void toOrderRecord(){
        Intent orderRecord = new Intent();
        orderRecord.setClass(mMemberFragment.getActivity(), OrderRecord.class);
        mMemberFragment.startActivity(orderRecord);
        mMemberFragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Reached both from the deposit click and after a successful invoice-email update. It uses the
     * same fade transition as the order-record page.
     */
    private void toOnlineDeposit(){
        Intent onlineDeposit = new Intent();
        onlineDeposit.setClass(mMemberFragment.getActivity(), OnlineDepositActivity.class);
        mMemberFragment.startActivity(onlineDeposit);
        mMemberFragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
