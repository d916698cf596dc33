/*
 * Lets the user pick or shoot one image and returns its local path. An instance from with() holds
 * the host activity or fragment, the permission reason and the crop settings. open and openCamera
 * first request the camera permission group through PermUtil; once all permissions are granted,
 * forResult builds the PictureSelector request and reads the crop settings at that point. The
 * callback runs only for a non-empty selection, with the path chosen by pathOf, while a denial or
 * a cancel ends without any call.
 */
package cn.jx.core.util.takephoto;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.jx.core.util.perm.PermGroup;
import cn.jx.core.util.perm.PermUtil;
import cn.jx.core.util.perm.callback.PermCallback;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.List;

/**
 * 选一张图片（相册或拍照），可裁剪，压缩后回调其本地路径。先以 desc 说明用途申请相机和存储权限；
 * 被拒绝或取消选择时不回调。
 */
public class TakePhotoUtil {
    private final Activity activity;
    /**
     * Null when the instance was created from an activity. selector() then builds on the activity;
     * otherwise it binds the picker to this fragment.
     */
    private final Fragment fragment;
    private final String desc;
    private boolean enableCrop;
    /**
     * Both stay 0 until aspectRatio is called, and withAspectRatio receives them unchanged.
     */
    private int aspectX;
    private int aspectY;

    public interface Callback {
        void onResult(String path);
    }

    private TakePhotoUtil(Activity activity, Fragment fragment, String desc) {
        this.activity = activity;
        this.fragment = fragment;
        this.desc = desc;
    }

    public static TakePhotoUtil with(Activity activity, String desc) {
        return new TakePhotoUtil(activity, null, desc);
    }

    public static TakePhotoUtil with(Fragment fragment, String desc) {
        // requireActivity throws IllegalStateException if the fragment is not attached, so call
        // this only while it is attached.
        return new TakePhotoUtil(fragment.requireActivity(), fragment, desc);
    }

    public TakePhotoUtil enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    /**
     * 裁剪框的宽高比，如 4:3
     */
    public TakePhotoUtil aspectRatio(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
        return this;
    }

    /**
     * 相册（首格可拍照）
     */
    public void open(Callback callback) {
        // The camera cell at the start of the gallery comes from isCamera(true) in forResult.
        request(() -> forResult(selector().openGallery(PictureMimeType.ofImage()), callback));
    }

    /**
     * 直接拍照
     */
    public void openCamera(Callback callback) {
        request(() -> forResult(selector().openCamera(PictureMimeType.ofImage()), callback));
    }

    private PictureSelector selector() {
        return fragment != null ? PictureSelector.create(fragment) : PictureSelector.create(activity);
    }

    private void request(Runnable then) {
        // The permission request always uses the activity, even when the instance was made from a
        // fragment.
        PermUtil.request(activity, PermGroup.camera(), desc, new PermCallback() {
            @Override
            public void onGrantedAll() {
                then.run();
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
            }
        });
    }

    private void forResult(PictureSelectionModel model, Callback callback) {
        // SINGLE mode limits the choice to one image, and compression is always on, so pathOf
        // tries the compressed path first.
        model.imageEngine(GlideEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .isEnableCrop(enableCrop)
                .withAspectRatio(aspectX, aspectY)
                .isCompress(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Guards against a null or empty result; only the first item is used.
                        if (result != null && !result.isEmpty()) {
                            callback.onResult(pathOf(result.get(0)));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 压缩后的路径，其次裁剪后的、原图的
     */
    private static String pathOf(LocalMedia media) {
        // Checks paths in this order: compressed, then cropped, then real, then the raw path. Each
        // is used only when its flag is set and it is non-null.
        if (media.isCompressed() && media.getCompressPath() != null) {
            return media.getCompressPath();
        }
        if (media.isCut() && media.getCutPath() != null) {
            return media.getCutPath();
        }
        return media.getRealPath() != null ? media.getRealPath() : media.getPath();
    }

    /**
     * 选择器里的图片用 Glide 加载
     */
    private enum GlideEngine implements ImageEngine {
        /**
         * A single stateless instance, shared by every request through imageEngine.
         */
        INSTANCE;

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                              OnImageCompleteCallback callback) {
            loadImage(context, url, imageView, longImageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
            // Hides the long-image view and sends every image to the normal ImageView through
            // Glide.
            longImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            loadImage(context, url, imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            loadImage(context, url, imageView);
        }

        @Override
        public void loadAsGifImage(Context context, String url, ImageView imageView) {
            // The only method that decodes as an animated GIF; every other load here uses plain
            // Glide loading.
            Glide.with(context).asGif().load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            loadImage(context, url, imageView);
        }
    }
}
