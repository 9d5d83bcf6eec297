package com.vellatec.cascadingmenu;

public final class R {
    public static final class anim {
        public static final int short_menu_pop_in = 0x7f04000c;
        public static final int short_menu_pop_out = 0x7f04000d;
    }
    public static final class color {
        public static final int black = 0x7f060001;
        public static final int choose_eara_item_press_color = 0x7f060002;
        public static final int no_color = 0x7f060004;
        public static final int popup_main_background = 0x7f060000;
        public static final int white = 0x7f060003;
    }
    public static final class drawable {
        public static final int choose_eara_item_selector = 0x7f020024;
        public static final int choose_item_right = 0x7f020025;
        public static final int choose_item_selected = 0x7f020026;
        public static final int choose_plate_item_selector = 0x7f020027;
        public static final int choosearea_bg_mid = 0x7f020028;
        public static final int ic_launcher = 0x7f02005e;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070004;
        public static final int button_text_size = 0x7f070000;
        public static final int expand_tab_eara_height = 0x7f070002;
        public static final int expand_tab_item_height = 0x7f070001;
        public static final int head_bar_height = 0x7f070003;
    }
    public static final class id {
        public static final int action_settings = 0x7f0b01e7;
        public static final int listView = 0x7f0b019e;
        public static final int listView2 = 0x7f0b01e3;
        public static final int listView3 = 0x7f0b01e4;
    }
    public static final class layout {
        public static final int activity_main = 0x7f03000f;
        public static final int choose_item = 0x7f03001b;
        public static final int view_region = 0x7f03008f;
    }
    public static final class menu {
        public static final int main = 0x7f0c0000;
    }
    public static final class raw {
        public static final int city = 0x7f050000;
    }
    public static final class string {
        public static final int action_settings = 0x7f080001;
        public static final int app_name = 0x7f080000;
        public static final int hello_world = 0x7f080002;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        /** Application theme. */
        public static final int AppTheme = 0x7f090001;
        public static final int short_menu_popwin_anim = 0x7f090002;
    }
}
