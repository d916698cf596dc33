/*
 * Web, mobile, resource and API base addresses plus upload folders, mostly built by concatenating
 * paths onto a few root constants, along with two local storage directories.
 */
package cn.jx.zp.data.core.constant;

import android.os.Environment;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

public class PathConsts {

    public static final String API_URL = "https://www.jobsite.example/cmo";

    public static final String W_ROOT = "https://www.jobsite.example";
    public static final String M_ROOT = "https://m.jobsite.example";

    /**
     * Private, so only the share-image constants below build on it.
     */
    private static final String RES_ROOT = "https://res.jobsite.example";
    public static final String IM_KF_FACE = W_ROOT + "/upload/res/im_kf_face.png";
    public static final String IMAGE_SHARE_JOB = RES_ROOT + "/zp/def/jobshare_zhaopin.png";
    public static final String IMAGE_SHARE_LOGO = RES_ROOT + "/zp/def/com_logo2.jpg";
    public static final String IMAGE_SHARE_MALE = RES_ROOT + "/zp/def/face_male2.png";
    public static final String IMAGE_SHARE_FEMALE = RES_ROOT + "/zp/def/face_female.png";

    /**
     * Each of these ends in a slash, so a bare file name can be appended directly.
     */
    public static final String Logo_Url = W_ROOT + "/UpLoadFiles/Template/Logo/";
    public static final String Show_Url = W_ROOT + "/Uploadfiles/Template/Show/";
    public static final String Banner_Url = W_ROOT + "/Uploadfiles/ggfiles/";
    public static final String License_Url = W_ROOT + "/UpLoadFiles/License/";

    public static final String ZP_URL_FACE = W_ROOT + "/UpLoadFiles/PersonFile/";
    public static final String ZP_URL_IMAGE = W_ROOT + "/upload/image/";

    /**
     * Evaluated once at class initialization from Android's external storage root; the result ends
     * with a separator.
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + File.separator + "obsatro" + File.separator;

    /**
     * Resolved at class initialization from PathUtils' internal app files path and ends in a
     * slash.
     */
    public static final String RESUME_REMARK_VOICE_DIR = PathUtils.getInternalAppFilesPath() + "/voice/";

    public static final String SYS_ROOT = "https://sys.portal.example";
    public static final String APP_ROOT = "https://app.portal.example";
    /**
     * Both extend W_ROOT, so changing W_ROOT moves them too.
     */
    public static final String ZP2_APP = W_ROOT + "/zp2/app";
    public static final String ZP2_API = W_ROOT + "/zp2/api";

}
