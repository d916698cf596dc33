/*
 * Wraps the PictureSelector library for picking an image and supplies the Glide-based engine it
 * uses to draw images. takePhoto opens the gallery with GlideEngine as its loader. When a pick
 * completes, it copies the first item's compressed and cropped paths into a PictureMedia and
 * passes that to the caller's Callback. GlideEngine is a lazily created single instance whose
 * methods the selector calls for plain images, long images, folder covers, GIFs and grid
 * thumbnails. The long-image loaders choose at load time whether an ordinary ImageView or a
 * SubsamplingScaleImageView shows the picture.
 */
package cn.obsatro.zp.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import cn.calvovik.per.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.List;

public class PictureUtils {

    /**
     * isEnableCrop is passed straight to the selector, and compression is always requested, so
     * every result carries a compress path from the library.
     */
    public static void takePhoto(final Activity activity, boolean isEnableCrop, final Callback callback) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(1)
                .isSingleDirectReturn(false)
                .isEnableCrop(isEnableCrop)
                .isCompress(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Only the first entry of result is read, and any further items are
                        // ignored. getCutPath is copied as well so callers that enabled cropping
                        // can pick the cropped file.
                        PictureMedia pictureMedia = new PictureMedia();
                        pictureMedia.setCompressPath(result.get(0).getCompressPath());
                        pictureMedia.setCutPath(result.get(0).getCutPath());
                        callback.onResult(pictureMedia);
                    }

                    // A cancelled pick leaves the caller's Callback uncalled, so callers get no
                    // signal when the picker is dismissed.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Called once for each completed pick with the paths copied from the selector's result.
     */
    public interface Callback {
        void onResult(PictureMedia result);
    }

    /**
     * 图片选择框架的结果封装类
     */
    public static class PictureMedia {
        private String compressPath;
        private String cutPath;


        public String getCompressPath() {
            return compressPath;
        }

        /**
         * The setters are package-private, so only code in this package fills in a result and
         * callers outside it can only read the paths.
         */
        void setCompressPath(String compressPath) {
            this.compressPath = compressPath;
        }

        public String getCutPath() {
            return cutPath;
        }

        void setCutPath(String cutPath) {
            this.cutPath = cutPath;
        }
    }


    /**
     * 图片加载引擎
     */
    public static class GlideEngine implements ImageEngine {

        /**
         * The private constructor forces every instance to come from createGlideEngine.
         */
        private GlideEngine() {
        }

        /**
         * 用作单例
         */
        static GlideEngine createGlideEngine() {
            // The first check skips locking once the instance exists. The second check, inside the
            // lock, stops a thread that waited on the lock from replacing an instance another
            // thread has just created.
            if (null == instance) {
                synchronized (GlideEngine.class) {
                    if (null == instance) {
                        instance = new GlideEngine();
                    }
                }
            }
            return instance;
        }

        /**
         * Holds the single engine and stays null until the first call to createGlideEngine.
         */
        private static GlideEngine instance;

        @Override
        public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        /**
         * Loads the image as a Bitmap so its pixel size is known before choosing a view.
         * Loading-indicator events go to the selector's callback, which may be null and is checked
         * before each call.
         */
        @Override
        public void loadImage(@NonNull final Context context, @NonNull final String url, @NonNull final ImageView imageView, final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(new ImageViewTarget<Bitmap>(imageView) {
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            if (callback != null) {
                                callback.onShowLoading();
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (callback != null) {
                                callback.onHideLoading();
                            }
                        }

                        @Override
                        protected void setResource(@Nullable Bitmap resource) {
                            // The indicator is hidden here on success and in onLoadFailed on
                            // error, so it is cleared either way. A null bitmap changes neither
                            // view.
                            if (callback != null) {
                                callback.onHideLoading();
                            }
                            if (resource != null) {
                                // MediaUtils.isLongImg decides from the bitmap's width and height.
                                // Exactly one of the two views is made visible, so a picture left
                                // in the other view from an earlier load is hidden.
                                boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(),
                                        resource.getHeight());
                                longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                                imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                                if (eqLongImage) {
                                    // 加载长图
                                    longImageView.setQuickScaleEnabled(true);
                                    longImageView.setZoomEnabled(true);
                                    longImageView.setPanEnabled(true);
                                    // Long images get pan, zoom and quick scale, a 100 ms
                                    // double-tap zoom and centre-crop as the minimum scale. They
                                    // start from a state with scale 0, centre (0,0) and
                                    // orientation 0.
                                    longImageView.setDoubleTapZoomDuration(100);
                                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                    longImageView.setDoubleTapZoomDpi(2);
                                    longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                                } else {
                                    // 普通图片
                                    imageView.setImageBitmap(resource);
                                }
                            }
                        }
                    });

        }

        /**
         * Makes the same long-or-normal split as the overload above, but reports no loading
         * events. A null bitmap leaves both views unchanged.
         */
        @Override
        public void loadImage(@NonNull final Context context, @NonNull final String url, @NonNull final ImageView imageView, final SubsamplingScaleImageView longImageView) {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(new ImageViewTarget<Bitmap>(imageView) {

                        @Override
                        protected void setResource(@Nullable Bitmap resource) {
                            if (resource != null) {
                                boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(),
                                        resource.getHeight());
                                longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                                imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                                if (eqLongImage) {
                                    // 加载长图
                                    longImageView.setQuickScaleEnabled(true);
                                    longImageView.setZoomEnabled(true);
                                    longImageView.setPanEnabled(true);
                                    longImageView.setDoubleTapZoomDuration(100);
                                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                    longImageView.setDoubleTapZoomDpi(2);
                                    longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                                } else {
                                    // 普通图片
                                    imageView.setImageBitmap(resource);
                                }
                            }
                        }
                    });
        }

        @Override
        public void loadFolderImage(@NonNull final Context context, @NonNull String url, @NonNull final ImageView imageView) {
            // Folder covers use override(180, 180) with sizeMultiplier 0.5f, which asks Glide for
            // about 90 by 90 pixels, centre-cropped. The placeholder drawable shows until the
            // bitmap arrives.
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .override(180, 180)
                    .centerCrop()
                    .sizeMultiplier(0.5f)
                    .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Wraps the bitmap in a RoundedBitmapDrawable instead of setting it
                            // directly, so the cover shows corners rounded with a radius of 8
                            // pixels.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(8);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }

        @Override
        public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
            // asGif decodes the file as an animated GIF drawable rather than as a single Bitmap
            // frame.
            Glide.with(context)
                    .asGif()
                    .load(url)
                    .into(imageView);
        }

        @Override
        public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
            // Grid thumbnails are centre-cropped at 200 by 200 pixels with no size multiplier, so
            // they load larger than folder covers.
            Glide.with(context)
                    .load(url)
                    .override(200, 200)
                    .centerCrop()
                    .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                    .into(imageView);
        }
    }

}
