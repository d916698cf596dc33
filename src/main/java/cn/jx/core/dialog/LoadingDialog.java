package cn.jx.core.dialog;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

public class LoadingDialog {

    /**
     * 多个稻田公用Loading ， 为安安全起见 ，一个页面只能有一个Loading
     */
    private static LoadingPopupView _loading;
    private static Context _context;

    private LoadingDialog() {}

    /**
     * Built for the caller's context and reused while that screen asks again before dismiss() (a popup
     * of a screen that is gone cannot show on another); back press and outside taps never close it, only dismiss().
     */
    public static void show(Context context) {
        if (_loading == null || _context != context) {
            _context = context;
            _loading = new XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading(null, R.layout.core_dialog_loading,null)
            ;
        }
        _loading.show();
    }

    public static void dismiss() {
        if (_loading != null) {
            _loading.dismiss();
        }
        _loading = null;
        _context = null;
    }
}
