/*
 * Fetches an image with an HTTP GET and decodes it into a Bitmap. OpenHttpConnection follows
 * redirects and returns the body stream only on a 200 response; otherwise it disconnects and
 * returns null. DownloadImage decodes that stream, prints any IOException, closes the stream in
 * finally, and returns the bitmap, which stays null when an IOException occurs.
 */
package cn.calvovik.per.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ImageTool {

	private static InputStream OpenHttpConnection(String urlString) throws IOException {

		InputStream in = null;
		int response = -1;

		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();

		// https URLs pass this check because HttpsURLConnection subclasses HttpURLConnection,
		// while schemes such as file: are turned away.
		if (!(conn instanceof HttpURLConnection))
			throw new IOException("Not an HTTP connection");

		try {
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			response = httpConn.getResponseCode();

			if (response == HttpURLConnection.HTTP_OK)
				in = httpConn.getInputStream();
			else
				httpConn.disconnect();
		} catch (Exception ex) {
			// Any exception from setting up, connecting or reading the response code comes out as
			// an IOException with this fixed message, without the original cause.
			throw new IOException("Error connecting");
		}
		return in;
	}

	public static Bitmap DownloadImage(String URL) {
		InputStream in = null;
		Bitmap bitmap = null;

		try {
			in = OpenHttpConnection(URL);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e1) {
			System.out.print(e1.getLocalizedMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}
}
