/*
 * Loads a bitmap from a URL through Glide while a loading dialog is shown. On success it closes
 * the dialog and hands the bitmap to the callback; on failure it closes the dialog and shows a
 * toast.
 */
package cn.jx.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageUtil {

    private static final String TAG = "ImageUtil";

    public interface FetchBitmapCallback {
        void finish(Bitmap bitmap);
    }

    /**
     * 根据网络url获取图片位图
     */
    public static void fetchBitmapByUrl(Context context, String url, FetchBitmapCallback callback) {
        LoadingDialog.show(context);
        // The one-element array gives the anonymous target a flag it can change. After the first
        // failure the flag makes any later failure or ready call return early.
        boolean[] fail = new boolean[]{false};
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Log.w(TAG, "onLoadFailed: " + fail[0] );
                if (fail[0]) {
                    return;
                }
                fail[0] = true;
                LoadingDialog.dismiss();
                // The callback is not called on failure, so callers get no bitmap and must not
                // wait for one.
                ToastDialog.show("请求失败");
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Log.w(TAG, "onResourceReady: " + fail[0] );
                if (fail[0]) {
                    return;
                }
                LoadingDialog.dismiss();
                callback.finish(resource);
            }
        });
    }
}
