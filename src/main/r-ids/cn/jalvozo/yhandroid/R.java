package cn.jalvozo.yhandroid;

/**
 * java api中的“资源”，就是对应与文件夹res之中的各个资源。
 * <p>
 * 可以通过R来获取各层次的id，这样做的好处就是可以避免在Java代码中硬编码。
 */
public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int BLCornerRadius = 2130968576;
        public static int BRCornerRadius = 2130968577;
        public static int TLCornerRadius = 2130968578;
        public static int TRCornerRadius = 2130968579;
        public static int bgColor = 2130968700;
        public static int borderColor = 2130968701;
        public static int borderWidth = 2130968702;
        public static int checked = 2130968744;
        public static int colorOff = 2130968805;
        public static int colorOn = 2130968806;
        public static int cornerRadius = 2130968852;
        public static int drawableHeight = 2130968908;
        public static int drawableWidth = 2130968916;
        public static int hPadding = 2130969019;
        public static int textOff = 2130969711;
        public static int textOn = 2130969712;
        public static int textSize = 2130969713;
        public static int vPadding = 2130969801;
    }

    public static final class drawable {
        public static int yh_dialog_alert_bg = 2131231396;
        public static int yh_dialog_loading_bg = 2131231397;
        public static int yh_preview_close = 2131231398;
        public static int yh_scan_back = 2131231399;
        public static int yh_scan_colors = 2131231400;
        public static int yh_scan_flashlight_off = 2131231401;
        public static int yh_scan_flashlight_on = 2131231402;
        public static int yh_scan_photo = 2131231403;
        public static int yh_takephoto_image_placeholder = 2131231404;

        private drawable() {
        }
    }

    public static final class id {
        private id() {
        }

        public static int back_img = 2131296529;
        public static int bar = 2131296535;
        public static int cardView = 2131296599;
        public static int close = 2131296629;
        public static int flush_btn = 2131296853;
        public static int frameLayout = 2131296859;
        public static int img_btn = 2131296931;
        public static int message = 2131297189;
        public static int negative = 2131297296;
        public static int positive = 2131297423;
        public static int recyclerView = 2131297471;
        public static int rim = 2131297499;
        public static int root_layout = 2131297505;
        public static int scan_area = 2131297526;
        public static int scan_tip_title = 2131297529;
        public static int text = 2131297745;
        public static int title = 2131297776;
        public static int titleLayout = 2131297779;
        public static int view_pager = 2131297879;
    }

    public static final class layout {
        private layout() {
        }

        public static int yh_dialog_alert = 2131493356;
        public static int yh_dialog_confirm = 2131493357;
        public static int yh_dialog_loading = 2131493358;
        public static int yh_dialog_toast = 2131493359;
        public static int yh_picker_adapter_sort = 2131493360;
        public static int yh_picker_grid = 2131493361;
        public static int yh_preview_activity = 2131493362;
        public static int yh_scan_activity = 2131493363;
        public static int yh_widget_switchbutton = 2131493364;
    }

    public static final class string {
        private string() {
        }

        public static int yh_dialog_alert_positive = 2131821453;
        public static int yh_dialog_confirm_negative = 2131821454;
        public static int yh_dialog_confirm_positive = 2131821455;
        public static int yh_scan_confirm = 2131821456;
        public static int yh_scan_light = 2131821457;
        public static int yh_scan_light_off = 2131821458;
        public static int yh_scan_no_code_tip = 2131821459;
        public static int yh_scan_scan_tip = 2131821460;
        public static int yh_scan_title = 2131821461;
    }

    public static final class style {
        private style() {
        }

        public static int yh_dialog_loading = 2131886893;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int DrawableButton_drawableHeight = 0;
        public static int DrawableButton_drawableWidth = 1;
        public static int JButton_BLCornerRadius = 0;
        public static int JButton_BRCornerRadius = 1;
        public static int JButton_TLCornerRadius = 2;
        public static int JButton_TRCornerRadius = 3;
        public static int JButton_bgColor = 4;
        public static int JButton_borderColor = 5;
        public static int JButton_borderWidth = 6;
        public static int JButton_cornerRadius = 7;
        public static int JButton_hPadding = 8;
        public static int JButton_vPadding = 9;
        public static int SwitchButton_checked = 0;
        public static int SwitchButton_colorOff = 1;
        public static int SwitchButton_colorOn = 2;
        public static int SwitchButton_style = 3;
        public static int SwitchButton_textOff = 4;
        public static int SwitchButton_textOn = 5;
        public static int SwitchButton_textSize = 6;
        public static int SwitchButton_text_color_off = 7;
        public static int SwitchButton_text_color_on = 8;
        public static int[] DrawableButton = {
                attr.drawableHeight,
                attr.drawableWidth
        };
        public static int[] JButton = {
                attr.BLCornerRadius,
                attr.BRCornerRadius,
                attr.TLCornerRadius,
                attr.TRCornerRadius,
                attr.bgColor,
                attr.borderColor,
                attr.borderWidth,
                attr.cornerRadius,
                attr.hPadding,
                attr.vPadding
        };
        public static int[] SwitchButton = {
                attr.checked,
                attr.colorOff,
                attr.colorOn,
                2130969627,
                attr.textOff,
                attr.textOn,
                attr.textSize,
                2130969715,
                2130969716
        };
    }
}
