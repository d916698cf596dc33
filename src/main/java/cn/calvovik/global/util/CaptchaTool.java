/*
 * Draws a 200x80 captcha bitmap of four random characters and keeps their text so it can be
 * compared later, through one shared instance. Each createBitmap call picks fresh characters from
 * CHARS with a SecureRandom, overwrites code, draws each character slightly shifted and rotated,
 * and then adds five coloured lines. getCode returns null before the first bitmap and always
 * refers to the most recent one, so a check must happen before the next bitmap is drawn.
 */
package cn.calvovik.global.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 图形验证码：draws four random characters (upper-case letters and digits, without look-alikes)
 * on a bitmap with noise lines. getCode gives the text of the last bitmap drawn.
 */
public class CaptchaTool {

    private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200, HEIGHT = 80, LENGTH = 4, LINES = 5;

    /**
     * Created lazily by the synchronized getInstance; the code field of this instance is shared by
     * every caller.
     */
    private static CaptchaTool instance;

    private final Random random = new SecureRandom();
    private String code;

    public static synchronized CaptchaTool getInstance() {
        if (instance == null) {
            instance = new CaptchaTool();
        }
        return instance;
    }

    private CaptchaTool() {}

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // step = 200 / 5 = 40, so character i starts at 40 * (i + 0.5) plus 0 to 19 px of jitter:
        // i = 0 lands at 20 to 39 and i = 3 at 140 to 159, which leaves room on the right for
        // rotation.
        int step = WIDTH / (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(randomColor());
            canvas.save();
            float x = step * (i + 0.5f) + random.nextInt(step / 2);
            // Baseline at 56 plus 0 to 9 px, below a 48 px text size (0.6 of 80).
            float y = HEIGHT * 0.7f + random.nextInt(HEIGHT / 8);
            // Rotates -15 to 15 degrees around the character's own anchor point; save and restore
            // stop the turn from carrying into later characters.
            canvas.rotate(random.nextInt(31) - 15, x, y);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINES; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel stays below 150, which keeps the colours dark against the light gray
        // background.
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
