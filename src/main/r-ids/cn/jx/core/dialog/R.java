package cn.jx.core.dialog;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static int core_dialog_loading_bg = 2131230942;
        public static int core_dialog_share_icon_bg = 2131230943;
    }

    public static final class id {
        private id() {
        }
        public static int cancel = 2131296591;
        public static int recyclerView = 2131297471;
        public static int title = 2131297776;
        public static int icon = 2131296905;
        public static int cancelBtn = 2131296592;
        public static int bar = 2131296535;
        public static int content = 2131296683;
        public static int confirmBtn = 2131296672;
    }

    public static final class layout {

        private layout() {
        }

        public static int core_dialog_confirm = 2131493005;
        public static int core_dialog_loading = 2131493006;
        public static int core_dialog_share = 2131493007;
        public static int core_dialog_share_item = 2131493008;
    }
}
