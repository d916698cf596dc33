package cn.jx.zp.data;

public final class R {
    private R() {}

    public static final class drawable {
        public static int arr_down_orange_w10 = 2131230877;
        public static int close_64 = 2131230903;
        public static int style_radio = 2131231329;
        public static int style_radio_active = 2131231330;

        private drawable() {}

    }

    public static final class raw {
        public static int msg = 2131755008;
        public static int msg2 = 2131755009;

        private raw() {}

    }

    public static final class string {
        public static int kf_phone = 2131821013;
        public static int kf_phone_with_zone = 2131821014;
        public static int kf_wx = 2131821015;
        public static int kf_wx_username = 2131821016;

        private string() {}

    }

}
