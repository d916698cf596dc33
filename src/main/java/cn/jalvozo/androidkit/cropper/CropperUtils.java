/*
 * Launches an image-cropping screen with a chosen aspect ratio from an Activity or a Fragment,
 * then turns the cropped image into a smaller file. The takePhoto overloads fill in defaults (tp
 * 0, ratio 1:1) and pass them to openPickImageChooser, which puts tp into the intent and starts
 * the crop activity with request code 203. The caller must pass its onActivityResult arguments to
 * the matching getActivityResult. That method checks the same code, compresses the cropped file
 * within 600 by 600, and returns the tp from the result intent plus the compressed path, or null.
 */
package cn.jalvozo.androidkit.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImage;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

public class CropperUtils {

    /**
     * The default 1:1 ratio is used by the overloads that take no aspect arguments.
     */
    private static final int aspectX = 1;
    private static final int aspectY = 1;
    /**
     * This is the default tag when the caller gives none; methods with a tp parameter shadow this
     * field.
     */
    private static final int tp = 0;
    /**
     * These bounds are passed to Compressor in both getActivityResult methods.
     */
    private static final int maxWidth = 600;
    private static final int maxHeight = 600;

    public static void takePhoto(Fragment fragment, int tp, int aspectX, int aspectY) {
        openPickImageChooser(fragment, tp, aspectX, aspectY);
    }

    public static void takePhoto(Activity activity, int tp, int aspectX, int aspectY) {
        openPickImageChooser(activity, tp, aspectX, aspectY);
    }

    private static void openPickImageChooser(Activity activity, int tp, int aspectX, int aspectY) {
        Intent intentCropper = CropImage.activity()
                .setAspectRatio(aspectX, aspectY)
                .getIntent(activity);
        // The tag is stored under the key "tp", the same key getActivityResult reads back with
        // getIntExtra.
        intentCropper.putExtra("tp", tp);
        // The request code 203 must equal the value that getActivityResult compares against, or
        // the result is ignored.
        activity.startActivityForResult(intentCropper, 203);
    }

    private static void openPickImageChooser(Fragment fragment, int tp, int aspectX, int aspectY) {
        Intent intentCropper = CropImage.activity()
                .setAspectRatio(aspectX, aspectY)
                .getIntent(fragment.requireContext());
        intentCropper.putExtra("tp", tp);
        // Starting from the fragment delivers the result to the fragment's own onActivityResult,
        // not the host activity's.
        fragment.startActivityForResult(intentCropper, 203);
    }

    public static void takePhoto(Activity activity, int aspectX, int aspectY) {
        // For example, takePhoto(activity, 16, 9) becomes takePhoto(activity, 0, 16, 9).
        takePhoto(activity, tp, aspectX, aspectY);
    }

    public static void takePhoto(Fragment fragment, int aspectX, int aspectY) {
        takePhoto(fragment, tp, aspectX, aspectY);
    }

    public static void takePhoto(Activity activity) {
        takePhoto(activity, tp, aspectX, aspectY);
    }

    public static void takePhoto(Fragment fragment) {
        takePhoto(fragment, tp, aspectX, aspectY);
    }

    public static void takePhoto(Activity activity, int tp) {
        takePhoto(activity, tp, aspectX, aspectY);
    }

    public static void takePhoto(Fragment fragment, int tp) {
        takePhoto(fragment, tp, aspectX, aspectY);
    }

    public static CropperResult getActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        CropperResult cropperResult = null;
        // For any other request code, data is not touched and null is returned.
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // A missing "tp" extra reads as 0, which matches the default tag.
                int tp = data.getIntExtra("tp", 0);
                Uri resultUri = result.getUri();
                try {
                    // The URI's path is treated as a local file path.
                    File cropperOriginFile = new File(resultUri.getPath());
                    // Compressor writes a new file whose dimensions are bounded by maxWidth and
                    // maxHeight, and returns that file; the cropped original is left in place.
                    File cropperCompressFile = new Compressor(activity)
                            .setMaxWidth(maxWidth)
                            .setMaxHeight(maxHeight)
                            .compressToFile(cropperOriginFile);

                    // The result object is only built after compression succeeds, so a failure
                    // leaves the return value null.
                    cropperResult = new CropperResult();
                    cropperResult.setTp(tp);
                    cropperResult.setCompressPath(cropperCompressFile.getAbsolutePath());

                } catch (IOException e) {
                    // The IOException is printed and swallowed; the caller only sees null.
                    e.printStackTrace();
                }

            }
        }
        // Null here means a different request code, a result that was not RESULT_OK, or a
        // compression failure.
        return cropperResult;
    }

    public static CropperResult getActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        CropperResult cropperResult = null;
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                int tp = data.getIntExtra("tp", 0);
                Uri resultUri = result.getUri();
                try {
                    File cropperOriginFile = new File(resultUri.getPath());
                    // This is the same flow as the Activity version, but it uses the fragment's
                    // context, so the fragment must be attached.
                    File cropperCompressFile = new Compressor(fragment.requireContext())
                            .setMaxWidth(maxWidth)
                            .setMaxHeight(maxHeight)
                            .compressToFile(cropperOriginFile);

                    cropperResult = new CropperResult();
                    cropperResult.setTp(tp);
                    cropperResult.setCompressPath(cropperCompressFile.getAbsolutePath());

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return cropperResult;
    }
}
