package cn.jx.core.wechat;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int core_wechat_share_menu_moments = 2131230945;
        public static int core_wechat_share_menu_wechat = 2131230946;

        private drawable() {
        }
    }

    public static final class layout {
        public static int core_wechat_wxentry = 2131493009;

        private layout() {
        }
    }
}
