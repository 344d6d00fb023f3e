/*
 * Holds integer resource IDs in three nested holders, Id, Layout and Drawable, which views such as
 * AppLockPatternView read. Each holder mixes constants set in place with blank finals set in its
 * own static block. The constants are inlined into callers when those callers compile, while the
 * blank finals are loaded at run time and make the holder's static block run on first read. No
 * method reads or writes these fields, and the holders share nothing.
 */
package com.peltatec.applockbase;

/**
 * Fixed integer resource IDs grouped by kind. Every value is a literal written in this file;
 * nothing here computes or checks them, so they change only by editing this file.
 */
public final class ResourceIds {
    /**
     * Fields initialized on their own line are compile-time constants. Classes that read them get
     * the number copied in when they are compiled, so after changing one, recompile every class
     * that uses it, or it keeps the old number.
     */
    public static final class Id{
        /**
         * Every literal here is below Integer.MAX_VALUE, 2147483647, so it compiles as an int
         * literal; a larger value would not. Field order is free, since no value depends on
         * position.
         */
        public final static int app_listview = 2131558517;
        public final static int app_icon = 2131558518;
        public final static int app_name = 2131558519;
        public final static int app_description = 2131558520;
        /**
         * ad_viewpager_index is an entry of its own, not derived from ad_viewpager; the suffix
         * implies no arithmetic between the two values.
         */
        public final static int ad_viewpager = 2131558521;
        public final static int ad_viewpager_index = 2131558602;
        /**
         * public static final and public final static, both used in this file, mean the same;
         * modifier order has no effect.
         */
        public static final int bottom = 2131558438;
        /**
         * btnCancel and btn_cancel, like tvTitle and tv_title, are separate entries with different
         * values. Do not merge them by name.
         */
        public static final int btnCancel = 2131558597;
        public static final int btnSubmit = 2131558598;
        /**
         * The btn_ entries are literal constants, so any of them can sit in one switch; two
         * entries with the same value in one switch would be rejected as duplicate case labels.
         */
        public static final int btn_cancel = 2131558512;
        public static final int btn_download = 2131558468;
        public static final int btn_exit = 2131558515;
        public static final int btn_ignore = 2131558450;
        public static final int btn_later = 2131558526;
        public static final int btn_more = 2131558516;
        public static final int btn_negative = 2131558539;
        public static final int btn_neutral = 2131558538;
        public static final int btn_ok = 2131558510;
        public static final int btn_positive = 2131558537;
        public static final int btn_yes = 2131558523;
        public static final int center = 2131558440;
        public static final int color_picker_view = 2131558507;
        public static final int content_container = 2131558605;
        public static final int day = 2131558617;
        public static final int dialog_btn_yes = 2131558542;
        public static final int dialog_layout = 2131558505;
        /**
         * doubleRipple and simpleRipple keep camel case; field names are matched exactly and
         * case-sensitively, so other spellings refer to nothing.
         */
        public static final int doubleRipple = 2131558427;
        public static final int fl_dialog_content = 2131558536;
        public static final int hour = 2131558618;
        public static final int icon_poor = 2131558531;
        public static final int input_length_tips = 2131558541;
        public static final int iv_download = 2131558600;
        public static final int iv_icon = 2131558599;
        public static final int iv_left = 2131558473;
        public static final int layout = 2131558524;
        public static final int left = 2131558441;
        public static final int like_btn_no = 2131558529;
        public static final int like_btn_yes = 2131558528;
        public static final int like_layout = 2131558527;
        public static final int live_wallpaper_view = 2131558514;
        public static final int ll_header_bar = 2131558472;
        /**
         * Declared blank and assigned in the static block below. These are therefore not
         * compile-time constants: readers fetch them at run time, and they cannot be used as
         * switch case labels or annotation values.
         */
        public static final int lock_app_icon;
        public static final int lock_app_title;
        public static final int lock_wallpaper;
        public static final int lv_promotion = 2131558475;
        public static final int min = 2131558619;
        public static final int month = 2131558616;
        public static final int new_color_panel = 2131558509;
        public static final int none = 2131558426;
        public static final int old_color_panel = 2131558508;
        /**
         * options1 to options3 and optionspicker are four separate literals; the digits in the
         * names feed no computation here.
         */
        public static final int options1 = 2131558611;
        public static final int options2 = 2131558612;
        public static final int options3 = 2131558613;
        public static final int optionspicker = 2131558610;
        public static final int outmost_container = 2131558604;
        /**
         * password_key through pattern_view are blank finals too, so the first read of any of them
         * initializes Id, which runs the static block before the value is returned.
         */
        public static final int password_key;
        public static final int password_key_index;
        public static final int password_view;
        public static final int pattern_view;
        /**
         * Reading only literal fields such as these never initializes Id, because the compiler
         * replaces each read with the number itself.
         */
        public static final int pull_to_refresh_image = 2131558623;
        public static final int pull_to_refresh_progress = 2131558622;
        public static final int pull_to_refresh_text = 2131558624;
        public static final int pull_to_refresh_updated_at = 2131558625;
        /**
         * rate_layout, rate_btn_yes and rate_btn_later share only a prefix; each holds its own
         * literal.
         */
        public static final int rate_btn_later = 2131558533;
        public static final int rate_btn_yes = 2131558532;
        public static final int rate_layout = 2131558525;
        public static final int rectangle = 2131558428;
        public static final int right = 2131558442;
        public static final int simpleRipple = 2131558429;
        public static final int timepicker = 2131558614;
        public static final int title = 2131558513;
        public static final int top = 2131558439;
        public static final int triangle = 2131558436;
        public static final int tvTitle = 2131558486;
        public static final int tv_close = 2131558534;
        public static final int tv_description = 2131558601;
        public static final int tv_message = 2131558511;
        public static final int tv_title = 2131558474;
        public static final int underline = 2131558437;
        public static final int unlock_text_et = 2131558540;
        public static final int view_divider = 2131558535;
        public static final int view_layout = 2131558506;
        public static final int year = 2131558615;

        static {
            // Java requires each of the seven blank finals above to be assigned exactly once here.
            // Dropping a line or assigning a field twice is a compile error, and a new blank final
            // needs its own line. The assignments may appear in any order.
            lock_app_icon = 2131558495;
            lock_app_title = 2131558496;
            lock_wallpaper = 2131558494;
            password_key = 2131558504;
            password_key_index = 2131558453;
            password_view = 2131558454;
            pattern_view = 2131558471;
        }
    }
    /**
     * Same split as Id. Literal fields are copied into callers at compile time, while the three
     * blank ones are read at run time from this class.
     */
    public static final class Layout{
        /**
         * Reading any of these three initializes Layout alone; Id and Drawable are separate
         * classes with their own initialization, and ResourceIds itself is not initialized by it.
         */
        public final static int app_lock_password_layout;
        public final static int app_lock_pattern_layout;
        public static final int applock_password_key_item;
        /**
         * dialog_rate_view, layout_rate_view and dialog_rate are three separate entries with their
         * own values, as are the four dialog_exit_recommend_ names below.
         */
        public final static int dialog_rate_view = 2130968609;
        public final static int include_pickerview_topbar = 2130968630;
        public final static int pull_to_refresh_footer = 2130968646;
        public final static int pickerview_options = 2130968643;
        public final static int layout_basepickerview = 2130968636;
        public final static int pickerview_time = 2130968644;
        public final static int item_promotion_list = 2130968632;
        /**
         * item_promotion_list_bak is an entry of its own with its own value, not an alias of
         * item_promotion_list.
         */
        public final static int item_promotion_list_bak = 2130968633;
        public final static int live_app_promotion_view = 2130968641;
        public final static int dialog_exit_live_app = 2130968600;
        public final static int dialog_exit_recommend_app = 2130968601;
        public final static int dialog_exit_recommend_app_item = 2130968602;
        public final static int dialog_exit_recommend_single_app = 2130968603;
        public final static int layout_rate_view = 2130968637;
        public final static int dialog_promotion_view = 2130968606;
        public final static int dialog_unlock_text_edit = 2130968612;
        public final static int activity_promotion = 2130968586;
        public final static int layout_ad_viewpager = 2130968634;
        public static final int dialog_prevent_uninstall = 2130968605;
        public static final int dialog_color_picker = 2130968598;
        public static final int dialog_simple_color = 2130968611;
        public static final int dialog_rate = 2130968607;
        public static final int dialog_item_select = 2130968604;
        public static final int main = 2130968642;

        static {
                // Same rule as in Id: each of the three fields is assigned once here. Removing a
                // line breaks the build rather than leaving the field at zero.
                app_lock_pattern_layout = 2130968594;
                app_lock_password_layout = 2130968593;
                applock_password_key_item = 2130968597;
        }
    }
    /**
     * Drawable mix of literal and blank finals. num_buttonN_n and num_buttonN_p are literal
     * constants, while the plain num_buttonN and the password and pattern dots are set in the
     * static block.
     */
    public static final class Drawable{
        /**
         * Entries are sorted neither by name nor by value; position in the class changes no value.
         */
        public final static int app_icon_default = 2130837510;
        public final static int app_promotion_big_img_default = 2130837511;

        public static final int ic_launcher_market_holo = 2130837610;
        public static final int icon_color_picker_arrow = 2130837619;
        public static final int icon_tick = 2130837633;
        public static final int icon_firefly2 = 2130837621;
        public static final int icon_poor_animation = 2130837626;
        public static final int icon_poor01 = 2130837624;
        public static final int icon_poor02 = 2130837625;
        public static final int icon_five_star = 2130837622;
        public static final int btn_headerbar_back_n = 2130837546;
        public static final int dialog_bg_btn_selector = 2130837579;
        public static final int dialog_positive_btn_selector = 2130837586;
        public static final int dialog_negative_btn_selector = 2130837584;
        public static final int dialog_middle_btn_selector = 2130837583;
        public static final int dialog_normal_btn_selector = 2130837585;
        public static final int transparent_bg = 2130837727;
        public static final int prevent_uninstall_icon = 2130837698;
        public static final int btn_download_blue00 = 2130837541;
        public static final int btn_download_blue01 = 2130837542;
        public static final int btn_download_lightblue00 = 2130837544;
        public static final int btn_download_lightblue01 = 2130837545;
        public static final int btn_download_green = 2130837543;
        public static final int bg_com_list = 2130837526;
        /**
         * index_dot_normal and index_dot_selected are literals, while the similarly paired
         * password_input_index_point_normal and _selected are blank finals set in the static
         * block.
         */
        public static final int index_dot_normal = 2130837635;
        public static final int index_dot_selected = 2130837636;
        public static final int action_bar_btn_selector = 2130837504;
        public static final int icon_back = 2130837618;
        public static final int icon_google_plus = 2130837623;
        public static final int edit_bg = 2130837589;
        public static final int dialog_item_bg_selector = 2130837580;
        public static final int dialog_item_selected = 2130837581;
        public static final int dialog_item_unselected = 2130837582;
        public static final int editdel_delete = 2130837590;
        public static final int download_animation = 2130837587;
        public static final int promotion_big_img_stephen_fingerprint_lock = 2130837706;
        /**
         * The promotion_ drawables are independent literals; renaming one breaks callers that
         * refer to the name, while callers compiled earlier still hold the number.
         */
        public static final int promotion_app_big_img_lock = 2130837704;
        public static final int promotion_app_ad_crown_emoji = 2130837700;
        public static final int promotion_app_big_img_emoji = 2130837703;
        public static final int promotion_app_ad_applockpro = 2130837699;
        public static final int promotion_app_big_img_applockpro = 2130837702;
        public static final int promotion_app_ad_young_lock = 2130837701;
        public static final int promotion_big_img_freecup_launcher = 2130837705;
        public static final int password_input_index_point_normal;
        public static final int password_input_index_point_selected;
        /**
         * AppLockPatternView reads pattern_dot_normal and pattern_dot_selected in its constructor
         * as its unselected and selected point images. As blank finals they are fetched from this
         * class at run time, so a changed value here reaches the view without recompiling it.
         */
        public static final int pattern_dot_normal;
        public static final int pattern_dot_selected;
        /**
         * switch_on and switch_off each hold their own literal; nothing here relates one value to
         * the other.
         */
        public static final int switch_on = 2130837718;
        public static final int switch_off = 2130837717;
        /**
         * For 0 the _n entry is declared before _p, and from 1 on the order flips; declaration
         * order changes no value.
         */
        public static final int num_button0_n = 2130837662;
        public static final int num_button0_p = 2130837663;
        public static final int num_button1_p = 2130837666;
        public static final int num_button1_n = 2130837665;
        public static final int drop = 2130837588;
        public static final int num_button2_p = 2130837669;
        public static final int num_button2_n = 2130837668;
        public static final int num_button3_p = 2130837672;
        public static final int num_button3_n = 2130837671;
        public static final int num_button4_p = 2130837675;
        public static final int num_button4_n = 2130837674;
        public static final int num_button5_p = 2130837678;
        public static final int num_button5_n = 2130837677;
        public static final int num_button6_p = 2130837681;
        public static final int num_button6_n = 2130837680;
        public static final int num_button7_p = 2130837684;
        public static final int num_button7_n = 2130837683;
        public static final int num_button8_p = 2130837687;
        public static final int num_button8_n = 2130837686;
        public static final int num_button9_p = 2130837690;
        public static final int num_button9_n = 2130837689;
        /**
         * Unlike their _n and _p variants, these are read at run time, so they cannot serve as
         * switch case labels.
         */
        public static final int num_button0;
        public static final int num_button1;
        public static final int num_button2;
        public static final int num_button3;
        public static final int num_button4;
        public static final int num_button5;
        public static final int num_button6;
        public static final int num_button7;
        public static final int num_button8;
        public static final int num_button9;
        /**
         * selector_btn_normal and the two entries after it are literal constants again, so the
         * blank-final run ends at num_button9.
         */
        public static final int selector_btn_normal = 2130837711;
        public static final int pull_to_refresh_header_background = 2130837707;
        public static final int selector_pickerview_btn = 2130837712;

        static {
            // These fourteen assignments cover exactly the fourteen blank finals declared above:
            // ten num_buttonN, two password index points and two pattern dots. A new blank final
            // without a line here fails to compile.
            num_button0 = 2130837661;
            num_button1 = 2130837664;
            num_button2 = 2130837667;
            num_button3 = 2130837670;
            num_button4 = 2130837673;
            num_button5 = 2130837676;
            num_button6 = 2130837679;
            num_button7 = 2130837682;
            num_button8 = 2130837685;
            num_button9 = 2130837688;
            password_input_index_point_normal = 2130837691;
            password_input_index_point_selected = 2130837692;
            pattern_dot_normal = 2130837695;
            pattern_dot_selected = 2130837696;
        }
    }
}
