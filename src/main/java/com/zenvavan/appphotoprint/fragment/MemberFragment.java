/*
 * Holds the member screen's views on behalf of a MemberPresenter. onActivityCreated looks up each
 * view through the host activity, wires clicks to presenter methods, and creates the presenter
 * last, passing it this fragment. The presenter then reads and changes the screen through the
 * getters: the loading view, content area, member details, balance row and event section.
 * initMemberView hands off to the presenter's init, and the host calls it when the screen is
 * shown, which works only after onActivityCreated has run.
 */
package com.zenvavan.appphotoprint.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.presenter.MemberPresenter;

public class MemberFragment extends Fragment {

    /**
     * Null until the end of onActivityCreated. The click listeners read it only at click time, so
     * they work even though they are registered before it is set.
     */
    private MemberPresenter mMemberPresenter = null;

    private View viewLoading = null;

    private View viewMemberContent = null;

    private Button btnLoginOut = null;

    private View llMemberInfoView = null;

    private TextView textMemberId = null;

    private TextView textMemberType = null;

    private TextView textMemberAmount = null;

    private LinearLayout llOrderQuery = null;

    private LinearLayout llOnlineDeposit = null;

    private LinearLayout llMemberAmount = null;

    private LinearLayout llLink1 = null;

    private LinearLayout llLink2 = null;

    private LinearLayout llLink3 = null;

    private LinearLayout llLink4 = null;

    private LinearLayout llLink5 = null;

    private LinearLayout llGHPartyLink1 = null;

    private LinearLayout llGHPartyLink2 = null;

    private LinearLayout llParty = null;

    private TextView textParty1 = null;

    private TextView textParty2 = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each lookup searches the whole activity hierarchy, so these IDs must not collide with
        // views of other fragments attached to the same activity.
        viewLoading = getActivity().findViewById(R.id.view_loading);

        viewMemberContent = getActivity().findViewById(R.id.view_member_content);

        btnLoginOut = getActivity().findViewById(R.id.btn_login_out);
        btnLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberPresenter.onBtnLoginOutClick();
            }
        });

        llMemberInfoView = getActivity().findViewById(R.id.ll_member_info_view);

        textMemberId = getActivity().findViewById(R.id.text_member_id);
        textMemberType = getActivity().findViewById(R.id.text_member_type);
        textMemberAmount = getActivity().findViewById(R.id.text_member_amount);

        llOrderQuery = getActivity().findViewById(R.id.ll_order_query);
        llOrderQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberPresenter.onOrderQueryClick();
            }
        });

        llOnlineDeposit = getActivity().findViewById(R.id.ll_online_deposit);
        llOnlineDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberPresenter.onOnlineDepositClick();
            }
        });
        llMemberAmount = getActivity().findViewById(R.id.ll_member_amount);

        // The five link rows and the two event link rows all pass the tapped view to the same
        // onLinkClick, which has to tell them apart by the view it receives.
        llLink1 = getActivity().findViewById(R.id.ll_link1);
        llLink1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberPresenter.onLinkClick(v);
            }
        });
        llLink2 = getActivity().findViewById(R.id.ll_link2);
        llLink2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberPresenter.onLinkClick(v);
            }
        });
        llLink3 = getActivity().findViewById(R.id.ll_link3);
        llLink3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberPresenter.onLinkClick(v);
            }
        });
        llLink4 = getActivity().findViewById(R.id.ll_link4);
        llLink4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberPresenter.onLinkClick(v);
            }
        });
        llLink5 = getActivity().findViewById(R.id.ll_link5);
        llLink5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberPresenter.onLinkClick(v);
            }
        });

        llGHPartyLink1 = getActivity().findViewById(R.id.ll_gh_party_link1);
        llGHPartyLink1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberPresenter.onLinkClick(v);
            }
        });

        llGHPartyLink2 = getActivity().findViewById(R.id.ll_gh_party_link2);
        llGHPartyLink2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberPresenter.onLinkClick(v);
            }
        });

        llParty = getActivity().findViewById(R.id.ll_party);
        textParty1 = getActivity().findViewById(R.id.text_party1);
        textParty2 = getActivity().findViewById(R.id.text_party2);

        // Created only after every view field is set, so the presenter can use the getters from
        // the moment it exists.
        mMemberPresenter = new MemberPresenter(this);

    }

    /**
     * Calling this before onActivityCreated throws a NullPointerException, because the presenter
     * does not exist yet. GHFragment's event dialog calls it right after showing this fragment.
     */
    public void initMemberView(){
        mMemberPresenter.init();
    }

    /**
     * These getters let the presenter drive the screen. The order-query row and the five link rows
     * have no getter, because they are only wired to clicks here.
     */
    public View getViewLoading() {
        return viewLoading;
    }

    public View getViewMemberContent() {
        return viewMemberContent;
    }

    public Button getBtnLoginOut() {
        return btnLoginOut;
    }

    public View getLlMemberInfoView() {
        return llMemberInfoView;
    }

    public TextView getTextMemberId() {
        return textMemberId;
    }

    public TextView getTextMemberType() {
        return textMemberType;
    }

    public TextView getTextMemberAmount() {
        return textMemberAmount;
    }

    public LinearLayout getLlOnlineDeposit() {
        return llOnlineDeposit;
    }

    public LinearLayout getLlMemberAmount() {
        return llMemberAmount;
    }

    /**
     * The event section and its two text and two link views are exposed so the presenter can show,
     * hide or fill them.
     */
    public LinearLayout getLlParty() {
        return llParty;
    }

    public TextView getTextParty1() {
        return textParty1;
    }

    public TextView getTextParty2() {
        return textParty2;
    }

    public LinearLayout getLlGHPartyLink1() {
        return llGHPartyLink1;
    }

    public LinearLayout getLlGHPartyLink2() {
        return llGHPartyLink2;
    }
}
