/*
 * Turns a Bitmap into a Base64 string by compressing it to JPEG at full quality and encoding the
 * bytes; it returns null for a null bitmap or when writing the stream fails.
 */
package cn.calvovik.per.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 本地图片和base64转换
 */

public class MyImageTool {

	/**
	 * @param bitmap
	 * @return string <p>
	 *         bitmapToBase64 : 根据Bitmap转成Base64字符串
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// JPEG has no alpha channel, so transparent pixels do not survive the round trip.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
				// bytes afterwards.
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				// Base64.DEFAULT inserts line breaks into long output.
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
