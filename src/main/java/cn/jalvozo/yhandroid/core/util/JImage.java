/*
 * Collects image options in a fluent builder and passes them to Glide as one request. The source
 * is picked by a fixed priority at the terminal call, not by the order of the load calls, and the
 * placeholder and optional circle crop are then applied. The three terminal methods differ mainly
 * in where the drawable ends up: set on the ImageView by Glide, set on the ImageView by a callback
 * target, or set as any View's background.
 */
package cn.jalvozo.yhandroid.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class JImage {

    /**
     * Each call gives a fresh builder, so options never carry over between requests.
     */
    public static Builder with(@NonNull Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * The source fields are filled by separate load overloads, so calling more than one keeps
         * them all; the priority in the terminal method decides which one is used.
         */
        private String url;
        private Integer resourceId;
        private Bitmap srcBitmap;
        /**
         * Only used when bitmap, url and resourceId give nothing; e.g. a null or empty url with no
         * other source loads this resource.
         */
        private Integer defResId;
        private Integer placeholderResId;

        /**
         * Null and false both mean no circle crop.
         */
        private Boolean cirleCrop;

        Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder load(@NonNull Bitmap bitmap) {
            this.srcBitmap = bitmap;
            return this;
        }

        public Builder load(@NonNull String url) {
            this.url = url;
            return this;
        }

        public Builder load(@NonNull Integer resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder def(Integer defResId) {
            this.defResId = defResId;
            return this;
        }

        public Builder placeholder(@NonNull Integer placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder cirleCrop(Boolean rounded) {
            this.cirleCrop = rounded;
            return this;
        }

        /**
         * Source priority is bitmap, then non-empty url, then resourceId, then def; an empty url
         * falls through to the next. With none of them the view is cleared (a null model), since
         * Glide refuses an into() without a load().
         */
        public void into(ImageView imageView) {
            RequestBuilder<Drawable> builder = Glide.with(context)
                    .asDrawable();
            if (srcBitmap != null) {
                builder = builder.load(srcBitmap);
            } else if (url != null && !url.isEmpty()) {
                builder = builder.load(url);
            } else if (resourceId != null) {
                builder = builder.load(resourceId);
            } else if (defResId != null) {
                builder = builder.load(defResId);
            } else {
                builder = builder.load((Object) null);
            }

            if (placeholderResId != null) {
                builder = builder.placeholder(placeholderResId);
            }

            // circleCrop() crops the image to a centred circle; the empty options change nothing.
            builder.apply(cirleCrop != null && cirleCrop ? new RequestOptions().circleCrop() : new RequestOptions()).into(imageView);
        }

        /**
         * Same source choice as into(), but the result goes to an anonymous SimpleTarget that sets
         * the drawable itself. That target is built without a size, so Glide requests the original
         * image size instead of measuring the view.
         */
        public void into4Shot(@NonNull ImageView imageView) {
            RequestBuilder<Drawable> builder = Glide.with(context)
                    .asDrawable();

            if (srcBitmap != null) {
                builder = builder.load(srcBitmap);
            } else if (url != null && !url.isEmpty()) {
                builder = builder.load(url);
            } else if (resourceId != null) {
                builder = builder.load(resourceId);
            } else if (defResId != null) {
                builder = builder.load(defResId);
            } else {
                builder = builder.load((Object) null);
            }

            if (placeholderResId != null) {
                builder = builder.placeholder(placeholderResId);
            }

            builder.apply(cirleCrop != null && cirleCrop ? new RequestOptions().circleCrop() : new RequestOptions())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                        }
                    });
        }

        /**
         * Sets the result as the view's background. The source order has no bitmap step, so a
         * builder given only a bitmap loads a null model here.
         */
        public void intoBackground(@NonNull View view) {
            RequestBuilder<Drawable> builder = Glide.with(context)
                    .asDrawable();

            if (url != null && !url.isEmpty()) {
                builder = builder.load(url);
            } else if (resourceId != null) {
                builder = builder.load(resourceId);
            } else if (defResId != null) {
                builder = builder.load(defResId);
            } else {
                builder = builder.load((Object) null);
            }

            if (placeholderResId != null) {
                builder = builder.placeholder(placeholderResId);
            }

            builder.apply(cirleCrop != null && cirleCrop ? new RequestOptions().circleCrop() : new RequestOptions())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            view.setBackground(resource);
                        }
                    });
        }
    }
}
