/*
 * Runs a welcome screen: a swipeable pager of introduction images with a row of dot indicators,
 * and a title that fades to the matching caption on each page change. A start button switches the
 * host MainActivity to the product fragment. All setup happens in onActivityCreated: views are
 * looked up through the activity, the adapter and page listener are attached, and the bottom bar
 * is padded for the system bars. The same method may then show an event invitation dialog, when
 * the current time falls inside a configured window and at least one of two stored event flags is
 * still zero. imagList and title are parallel arrays indexed by page position.
 */
package com.zenvavan.appphotoprint.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.activity.MainActivity;
import com.zenvavan.appphotoprint.config.ServerConfig;
import com.zenvavan.appphotoprint.util.DateTimeUtil;
import com.zenvavan.appphotoprint.util.DisplayUtil;
import com.zenvavan.appphotoprint.util.PreferencesUtil;

public class GHFragment extends Fragment {

    private Button btnStart = null;

    /**
     * Page images in display order; the length sets both the page count and the dot count, and
     * title needs an entry for each index.
     */
    private int[] imagList = {R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3, R.drawable.welcome_4};

    /**
     * One dot per page, built in onActivityCreated; onPageSelected marks the dot at the selected
     * index as focused and the rest as plain.
     */
    private ImageView[] ivDots;

    private ViewPager viewpagerIntroduction;

    private TextView textIntroductionTitle = null;

    /**
     * Captions paired by index with imagList; onPageSelected reads title[position], so this array
     * must be at least as long as imagList.
     */
    private String[] title = {"手機隨手拍  線上即可印", "高品質墨水，打造極致色彩體驗", "不沾指紋，不留痕跡", "一分鐘搞定你的證件照"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gh, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through the activity rather than this fragment's own view, so these IDs
        // need to be unique among everything the activity currently holds.
        btnStart = getActivity().findViewById(R.id.btn_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toProductFragment();
            }
        });

        viewpagerIntroduction = getActivity().findViewById(R.id.viewpager_introduction);
        LinearLayout layout = getActivity().findViewById(R.id.ll_viewpager_introduction_dot);
        // Builds a 15 dp square dot for each image, and focuses the first one to match the pager's
        // initial page 0.
        ivDots = new ImageView[imagList.length];
        for(int i=0; i< imagList.length;i++){
            ImageView item = new ImageView(getActivity());
            item.setScaleType(ImageView.ScaleType.FIT_XY);
            item.setLayoutParams(new LinearLayout.LayoutParams((int)DisplayUtil.dipToPx(15, getActivity()),(int)DisplayUtil.dipToPx(15, getActivity())));
            ivDots[i] = item;
            if (i==0){
                item.setBackgroundResource(R.drawable.focused);
            }else {
                item.setBackgroundResource(R.drawable.indicator);
            }
            // With a single image no dot is added to the layout, though the array still holds one;
            // with four images, all four dots are shown.
            if (imagList.length>1){
                layout.addView(ivDots[i]);
            }

        }
        viewpagerIntroduction.setAdapter(new ImagePagerAdapter(getActivity(),imagList));
        viewpagerIntroduction.setOnPageChangeListener(new GuidePageChangeListener());

        textIntroductionTitle = getActivity().findViewById(R.id.text_introduction_title);
        // Starts on the first caption because the pager opens on page 0, and onPageSelected does
        // not fire for that initial page.
        textIntroductionTitle.setText(title[0]);



        // keep the bottom bar clear of the system bars
        final View bottomLayout = getActivity().findViewById(R.id.home_bottom_layout);
        if (bottomLayout != null) {
            // The layout's own padding is captured once, so each inset pass adds the system-bar
            // height to the original value rather than to already padded space; for example, an 8
            // px base plus a 48 px bar gives 56 px on every pass.
            final int paddingBottom = bottomLayout.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(bottomLayout, (v, windowInsets) -> {
                Insets navInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(
                        v.getPaddingLeft(),
                        v.getPaddingTop(),
                        v.getPaddingRight(),
                        paddingBottom + navInsets.bottom
                );
                // Returned unconsumed so other views in the hierarchy still receive the insets.
                return windowInsets;
            });
            // Requests an inset pass now, so the listener runs even if insets were already
            // dispatched before it was set.
            ViewCompat.requestApplyInsets(bottomLayout);
        }
        // If both event flags stored in preferences are nonzero, there is no event left to invite
        // the user to, and the dialog is skipped.
        if (PreferencesUtil.getGhParty1(getActivity()) != 0 && PreferencesUtil.getGhParty2(getActivity()) != 0){
            return;
        }
        // during the party period, invite the user to the events not yet joined
        String nowDatetime = DateTimeUtil.getNowDateTime("yyyy-MM-dd HH:mm:ss");
        // Times are compared as text, which orders correctly only because the pattern is
        // fixed-width with the largest unit first. The configured start and end must use the same
        // pattern, and both bounds are exclusive.
        if (nowDatetime.compareTo(ServerConfig.GH_PARTY_START_TIME) > 0 && nowDatetime.compareTo(ServerConfig.GH_PARTY_END_TIME) < 0){
            // Not cancelable, so the user has to choose one of the two buttons; the cancel button
            // just closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle("星辰20週年慶活動")
                    .setMessage("活動1-打卡送沖印相片\n活動2-攝影比賽\n\n\n本活動僅限「星辰20週年慶」現場來賓參加")
                    .setCancelable(false)
                    .setPositiveButton("參加活動", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Switches the host to the member fragment and then has it initialise;
                            // initMemberView needs that fragment's onActivityCreated to have run
                            // first, so that its presenter exists.
                            MainActivity mActivity = (MainActivity)getActivity();
                            mActivity.showFragment(mActivity.getCurrentFragment(), mActivity.getmMemberFragment());
                            mActivity.getmMemberFragment().initMemberView();;
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
            dialog.show();
        }
    }

    /**
     * Assumes the host is MainActivity; the cast throws for any other activity.
     */
    private void toProductFragment(){
        MainActivity mActivity = (MainActivity)getActivity();
        mActivity.showFragment(mActivity.getCurrentFragment(), mActivity.getmProductFragment());
    }

    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {
            // Highlights the selected dot and resets every other dot to the plain indicator.
            for (int i = 0; i < ivDots.length; i++) {
                ivDots[position].setBackgroundResource(R.drawable.focused);
                if (position != i) {

                    ivDots[i].setBackgroundResource(R.drawable.indicator);
                }
            }
            // Fades the title out over 200 ms. Only when the fade ends is the text swapped and
            // faded back in, so the caption changes while the title is fully transparent.
            AlphaAnimation startAnimation=new AlphaAnimation(1.0f,0.0f);
            startAnimation.setDuration(200);
            startAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    textIntroductionTitle.setVisibility(View.INVISIBLE);
                    textIntroductionTitle.setText(title[position]);
                    AlphaAnimation endAnimation=new AlphaAnimation(0.0f,1.0f);
                    endAnimation.setDuration(200);
                    textIntroductionTitle.setVisibility(View.VISIBLE);
                    textIntroductionTitle.startAnimation(endAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            textIntroductionTitle.startAnimation(startAnimation);
        }

    }

    /**
     * Inflates one page view per image when the pager asks for it and removes it when the pager
     * discards that page. The returned view itself serves as the page key, which isViewFromObject
     * checks.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private int[] images;
        private LayoutInflater inflater;

        ImagePagerAdapter(Context context, int[] images) {
            this.images = images;

            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_welcome, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.iv_introduction);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(images[position]);
            // Added to the pager container and returned as the key object for this position.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }
}
