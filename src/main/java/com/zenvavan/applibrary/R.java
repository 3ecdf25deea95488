package com.zenvavan.applibrary;

public final class R {

    private R() {}

    public static final class attr {
        private attr() {}

        public static final int border = 0x7f030043;
        public static final int border_color = 0x7f030045;
        public static final int border_width = 0x7f030046;
        public static final int lineColor = 0x7f030183;
        public static final int mdActiveIndicator = 0x7f03019f;
        public static final int mdAllowIndicatorAnimation = 0x7f0301a0;
        public static final int mdContentBackground = 0x7f0301a1;
        public static final int mdDropShadow = 0x7f0301a2;
        public static final int mdDropShadowColor = 0x7f0301a3;
        public static final int mdDropShadowEnabled = 0x7f0301a4;
        public static final int mdDropShadowSize = 0x7f0301a5;
        public static final int mdMaxAnimationDuration = 0x7f0301a6;
        public static final int mdMenuBackground = 0x7f0301a7;
        public static final int mdMenuSize = 0x7f0301a8;
        public static final int mdTouchBezelSize = 0x7f0301a9;
        public static final int menuDrawerStyle = 0x7f0301b9;
        public static final int progress_current = 0x7f0301d6;
        public static final int progress_max = 0x7f0301d7;
        public static final int progress_reached_bar_height = 0x7f0301d8;
        public static final int progress_reached_color = 0x7f0301d9;
        public static final int progress_text_color = 0x7f0301da;
        public static final int progress_text_offset = 0x7f0301db;
        public static final int progress_text_size = 0x7f0301dc;
        public static final int progress_text_visibility = 0x7f0301dd;
        public static final int progress_unreached_bar_height = 0x7f0301de;
        public static final int progress_unreached_color = 0x7f0301df;
        public static final int shadow = 0x7f0301f3;
        public static final int circularImageViewStyle = 0x7f03008e;
        public static final int numberProgressBarStyle = 0x7f0301c0;
    }

    public static final class color {
        private color() {}

        public static final int black = 0x7f050022;
        public static final int blue = 0x7f050023;
        public static final int blue2 = 0x7f050024;
        public static final int blue_press = 0x7f050026;
        public static final int colorAccent = 0x7f05003c;
        public static final int colorPrimary = 0x7f05003d;
        public static final int colorPrimaryDark = 0x7f05003e;
        public static final int gray = 0x7f050070;
        public static final int gray2 = 0x7f050071;
        public static final int gray3 = 0x7f050072;
        public static final int md__defaultBackground = 0x7f050092;
        public static final int red = 0x7f0500bd;
        public static final int transparent = 0x7f0500d0;
        public static final int white = 0x7f0500d2;
    }

    public static final class id {
        private id() {}

        public static final int invisible = 0x7f0800ee;
        public static final int mdActiveViewPosition = 0x7f08014e;
        public static final int mdContent = 0x7f08014f;
        public static final int mdMenu = 0x7f080150;
        public static final int md__content = 0x7f080151;
        public static final int md__drawer = 0x7f080152;
        public static final int md__menu = 0x7f080153;
        public static final int visible = 0x7f08028f;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0e001c;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 0x7f0f0006;
        public static final int AppTheme = 0x7f0f0007;
        public static final int NumberProgressBar_Beauty_Red = 0x7f0f00d6;
        public static final int NumberProgressBar_Customer = 0x7f0f00d7;
        public static final int NumberProgressBar_Default = 0x7f0f00d8;
        public static final int NumberProgressBar_Funny_Orange = 0x7f0f00d9;
        public static final int NumberProgressBar_Grace_Yellow = 0x7f0f00da;
        public static final int NumberProgressBar_Passing_Green = 0x7f0f00db;
        public static final int NumberProgressBar_Relax_Blue = 0x7f0f00dc;
        public static final int NumberProgressBar_Twinkle_Night = 0x7f0f00dd;
        public static final int NumberProgressBar_Warning_Red = 0x7f0f00de;
        public static final int Widget = 0x7f0f01a2;
        public static final int Widget_MenuDrawer = 0x7f0f021e;
    }

    public static final class styleable {
        private styleable() {}

        public static final int CircularImageView_border = 0;
        public static final int CircularImageView_border_color = 1;
        public static final int CircularImageView_border_width = 2;
        public static final int CircularImageView_shadow = 3;
        public static final int[] CircularImageView = { 0x7f030043, 0x7f030045, 0x7f030046, 0x7f0301f3 };

        public static final int HorizontalListView_android_choiceMode = 2;
        public static final int HorizontalListView_android_drawSelectorOnTop = 1;
        public static final int HorizontalListView_android_listSelector = 0;
        public static final int[] HorizontalListView = { 0x010100fb, 0x010100fc, 0x0101012b };

        public static final int MenuDrawer_mdActiveIndicator = 0;
        public static final int MenuDrawer_mdAllowIndicatorAnimation = 1;
        public static final int MenuDrawer_mdContentBackground = 2;
        public static final int MenuDrawer_mdDropShadow = 3;
        public static final int MenuDrawer_mdDropShadowColor = 4;
        public static final int MenuDrawer_mdDropShadowEnabled = 5;
        public static final int MenuDrawer_mdDropShadowSize = 6;
        public static final int MenuDrawer_mdMaxAnimationDuration = 7;
        public static final int MenuDrawer_mdMenuBackground = 8;
        public static final int MenuDrawer_mdMenuSize = 9;
        public static final int MenuDrawer_mdTouchBezelSize = 10;
        public static final int[] MenuDrawer = { 0x7f03019f, 0x7f0301a0, 0x7f0301a1, 0x7f0301a2, 0x7f0301a3, 0x7f0301a4, 0x7f0301a5, 0x7f0301a6, 0x7f0301a7, 0x7f0301a8, 0x7f0301a9 };

        public static final int NumberProgressBar_progress_current = 0;
        public static final int NumberProgressBar_progress_max = 1;
        public static final int NumberProgressBar_progress_reached_bar_height = 2;
        public static final int NumberProgressBar_progress_reached_color = 3;
        public static final int NumberProgressBar_progress_text_color = 4;
        public static final int NumberProgressBar_progress_text_offset = 5;
        public static final int NumberProgressBar_progress_text_size = 6;
        public static final int NumberProgressBar_progress_text_visibility = 7;
        public static final int NumberProgressBar_progress_unreached_bar_height = 8;
        public static final int NumberProgressBar_progress_unreached_color = 9;
        public static final int[] NumberProgressBar = { 0x7f0301d6, 0x7f0301d7, 0x7f0301d8, 0x7f0301d9, 0x7f0301da, 0x7f0301db, 0x7f0301dc, 0x7f0301dd, 0x7f0301de, 0x7f0301df };

        public static final int Theme_circularImageViewStyle = 0;
        public static final int[] Theme = { 0x7f03008e };

        public static final int Themes_numberProgressBarStyle = 0;
        public static final int[] Themes = { 0x7f0301c0 };

        public static final int dashedline_lineColor = 0;
        public static final int[] dashedline = { 0x7f030183 };
    }

}
