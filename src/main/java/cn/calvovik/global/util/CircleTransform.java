/*
 * A Glide transformation that crops the centred square of a bitmap and draws it as an anti-aliased
 * circle. The target bitmap comes from Glide's pool when one is available.
 */
package cn.calvovik.global.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide图片圆形裁剪
 */
public class CircleTransform extends BitmapTransformation {
    
    public CircleTransform(Context context) {
    }
    
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; each side of the output equals the source's shorter
        // side.
        return circleCrop(pool, toTransform);
    }
    
    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        //正方形
        int size = Math.min(source.getWidth(), source.getHeight());
        
        //位移
        int x = (source.getWidth() - size) / 2;
        // For example, a 300x200 source gives size 200, x 50 and y 0, so the middle 200 columns
        // are kept.
        int y = (source.getHeight() - size) / 2;
        
        //缓存池中获取bitmap
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // The pool may return null when it has no bitmap of this size and config; a new one is
        // then allocated.
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        
        //画布
        Canvas canvas = new Canvas(result);
        //画笔
        Paint paint = new Paint();
        // The negative translation moves the cropped square's top-left corner to the canvas
        // origin.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        //位移
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        
        //圆半径
        float radius = size / 2f;
        // A circle of radius half the side, centred at (radius, radius), exactly fills the square
        // canvas.
        canvas.drawCircle(radius, radius, radius, paint);
        
        return result;
    }
    
    /**
     * The class name serves as the identifier, so every instance returns the same value.
     */
    public String getId() {
        return getClass().getName();
    }
    
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    
    }
}
