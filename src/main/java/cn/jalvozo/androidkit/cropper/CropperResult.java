/*
 * Holds the compressed image path and the tp value given when cropping began.
 */
package cn.jalvozo.androidkit.cropper;

import lombok.Data;

/**
 * 裁剪结果：压缩后图片的路径和发起裁剪时传入的 tp
 */
@Data
public class CropperResult {
    private int tp;
    private String compressPath;
}
