package cn.calvovik.global.model;

import android.net.Uri;

import lombok.Data;

/**
 * A splash picture (its local file) and the link it opens.
 */
@Data
public class Pic_M {
    private Uri picUri;
    private String targetUrl;
}
