package cn.jx.core.ui;

public final class R {
    private R() {
    }

    public static final class attr {
        /**
         * The checked state of a switch button.
         */
        public static int checked = 2130968744;
        /**
         * The color of  a round background when checked is false
         */
        public static int colorOff = 2130968805;
        /**
         * The color of a round background when checked is true
         */
        public static int colorOn = 2130968806;
        public static int rightIcon = 2130969460;
        /**
         * The style of a round background.
         */
        public static int style = 2130969627;
        /**
         * Text to display while the switch button is NOT checked.
         */
        public static int textOff = 2130969711;
        /**
         * Text to display while the switch button is checked.
         */
        public static int textOn = 2130969712;
        /**
         * The text size of both textOn and textOff.
         */
        public static int textSize = 2130969713;
        /**
         * The text color for text-off
         */
        public static int text_color_off = 2130969715;
        /**
         * The text color for text-on
         */
        public static int text_color_on = 2130969716;
        public static int title = 2130969738;

        private attr() {
        }
    }

    public static final class drawable {
        public static int jx_core_ui___activity_basewebview_close = 2131231092;
        public static int jx_core_ui___activity_basewebview_share = 2131231093;
        public static int jx_core_ui___add_circle_black = 2131231094;
        public static int jx_core_ui___add_circle_orange = 2131231095;
        public static int jx_core_ui___arrow = 2131231096;

        private drawable() {
        }
    }

    public static final class id {
        public static int bottomBorder = 2131296554;
        public static int button_layout = 2131296582;
        public static int content_layout = 2131296687;
        public static int divider = 2131296757;
        public static int empty_text = 2131296797;
        public static int errorView = 2131296808;
        public static int error_text = 2131296809;
        public static int fail_text = 2131296829;
        public static int msg = 2131297235;
        public static int nav_bottomBorder = 2131297270;
        public static int nav_layout = 2131297273;
        public static int nav_left = 2131297274;
        public static int nav_right = 2131297277;
        public static int nav_title = 2131297283;
        public static int page_container = 2131297340;
        public static int right_text = 2131297498;
        public static int root_layout = 2131297505;
        public static int text = 2131297745;
        public static int topBorder = 2131297789;
        public static int view = 2131297866;

        private id() {
        }
    }

    public static final class layout {
        public static int jx_core_ui___activity_basewebview = 2131493065;
        public static int jx_core_ui___activity_basewebview_nav_close = 2131493066;
        public static int jx_core_ui___navbar = 2131493067;
        public static int jx_core_ui___page = 2131493068;
        public static int jx_core_ui___pagestatus_empty = 2131493069;
        public static int jx_core_ui___pagestatus_error = 2131493070;
        public static int jx_core_ui___pagestatus_fail = 2131493071;
        public static int jx_core_ui___pagestatus_loading = 2131493072;
        public static int jx_core_ui___provider_develop = 2131493073;
        public static int jx_core_ui___provider_divider = 2131493074;
        public static int jx_core_ui___status_empty = 2131493075;
        public static int jx_core_ui___status_error = 2131493076;
        public static int jx_core_ui___status_fail = 2131493077;
        public static int jx_core_ui___status_loading = 2131493078;
        public static int jx_core_ui___switchbutton = 2131493079;

        private layout() {
        }
    }

    public static final class styleable {
        public static int NavBar_rightIcon = 0;
        public static int NavBar_title = 1;
        public static int SwitchButton_checked = 0;
        public static int SwitchButton_colorOff = 1;
        public static int SwitchButton_colorOn = 2;
        public static int SwitchButton_style = 3;
        public static int SwitchButton_textOff = 4;
        public static int SwitchButton_textOn = 5;
        public static int SwitchButton_textSize = 6;
        public static int SwitchButton_text_color_off = 7;
        public static int SwitchButton_text_color_on = 8;
        public static int[] NavBar = {2130969460, 2130969738};
        public static int[] SwitchButton = {2130968744, 2130968805, 2130968806, 2130969627, 2130969711, 2130969712, 2130969713, 2130969715, 2130969716};

        private styleable() {
        }
    }
}
