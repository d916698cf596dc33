package cn.jx.core.util;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static int core_util_takephoto_image_placeholder = 2131230944;
    }
}
