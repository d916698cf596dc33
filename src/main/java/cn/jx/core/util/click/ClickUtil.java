/*
 * Creates main-thread throttles that run an action at most once per time window and drop any calls
 * made while the window is open.
 */
package cn.jx.core.util.click;

import android.os.Handler;
import android.os.Looper;

public class ClickUtil {

    // 节流处理器，构造函数私有，只能通过 createThrottleHandler 创建
    public static class ThrottleHandler {

        private final long throttleDuration;
        private final Handler handler;
        private boolean isThrottled;

        private ThrottleHandler(long duration) {
            this.handler = new Handler(Looper.getMainLooper());
            this.throttleDuration = duration;
            this.isThrottled = false;
        }

        /**
         * With a duration of 500, calls at 0 ms and 200 ms run only the first. The main looper
         * clears the flag near 500 ms, so the next call runs again.
         */
        public void throttle(Runnable action) {
            if (!isThrottled) {
                isThrottled = true;
                action.run();

                handler.postDelayed(() -> isThrottled = false, throttleDuration);
            }
        }
    }

    public static ThrottleHandler createThrottleHandler(long duration) {
        return new ThrottleHandler(duration);
    }
}
