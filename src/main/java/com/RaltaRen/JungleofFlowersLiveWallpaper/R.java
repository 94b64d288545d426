package com.RaltaRen.JungleofFlowersLiveWallpaper;

public final class R {
    public static final class array {
        public static final int bg_styles=0x7f050002;
        public static final int cameras=0x7f050001;
        public static final int styles=0x7f050000;
        public static final int visualization_style=0x7f050003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon2=0x7f020000;
    }
    public static final class id {
        public static final int LinearLayout02=0x7f070010;
        public static final int ScrollView01=0x7f07000f;
        public static final int button_cancel=0x7f07000b;
        public static final int button_color=0x7f070009;
        public static final int button_ok=0x7f07000c;
        public static final int editText_blue=0x7f070008;
        public static final int editText_green=0x7f070005;
        public static final int editText_red=0x7f070002;
        public static final int get_full_version_button_id=0x7f070012;
        public static final int linearLayout1=0x7f07000a;
        public static final int linearLayout_blue=0x7f070006;
        public static final int linearLayout_green=0x7f070003;
        public static final int linearLayout_red=0x7f070000;
        public static final int linearLayout_slider=0x7f07000d;
        public static final int seekBar_blue=0x7f070007;
        public static final int seekBar_green=0x7f070004;
        public static final int seekBar_red=0x7f070001;
        public static final int seekBar_slider=0x7f07000e;
        public static final int textView1=0x7f070011;
        public static final int visit_us_button_id=0x7f070013;
    }
    public static final class layout {
        public static final int color_picker_dialog_layout=0x7f030000;
        public static final int main=0x7f030001;
        public static final int preference_activity_layout=0x7f030002;
        public static final int setting_layout=0x7f030003;
        public static final int slider_dialog_layout=0x7f030004;
        public static final int trial_setting_replacement_dialog_layout=0x7f030005;
        public static final int trial_setting_replacement_layout=0x7f030006;
    }
    public static final class string {
        public static final int app_description=0x7f060003;
        public static final int app_name=0x7f060000;
        public static final int get_full_version_android_market_url=0x7f060007;
        public static final int get_full_version_button_caption=0x7f060004;
        public static final int other_apps_url=0x7f060002;
        public static final int settings=0x7f060001;
        public static final int trial_version_descryption=0x7f060006;
        public static final int website_link_button_caption=0x7f060005;
    }
    public static final class xml {
        public static final int jof=0x7f040000;
        public static final int settings=0x7f040001;
    }
}
