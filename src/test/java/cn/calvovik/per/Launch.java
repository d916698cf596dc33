package cn.calvovik.per;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server replacement (stubs/server) and points the app at it, then starts the app headless as the
 * launcher would: the manifest's Application, then its MAIN/LAUNCHER activity.
 * Prints the texts on the screen and saves target/screenshots/launch.png; -Dlaunch.click=a,b clicks the shown views
 * with those id names in order, with a screenshot after each; "id=text" types into a view, "~text" taps the view with
 * that text as a finger does (its nearest clickable parent, or its list row). Toasts shown since the last step and the
 * address each shown WebView was asked to load are printed too. A screen that closes itself gives way to the one under
 * it, which gets its result when it asked for one. Run by `mvn -q test-compile exec:exec@launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    /** The screens started and not closed, the top one last; the request code each was started with for a result. */
    private static final List<Activity> screens = new ArrayList<>();
    private static final Map<Activity, Integer> requestCodes = new HashMap<>();
    private static int toastsPrinted;

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("server: " + StubServer.start().url());
    }

    @Test
    public void launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("launcher activity: " + activity.getClass().getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity = show(activity, "launch");
        String clicks = System.getProperty("launch.click", "");
        for (String step : clicks.split(",")) {
            if (step.isBlank()) continue;
            // "id" clicks the shown view with that id name, "id=text" types into it, "~text" clicks the shown view with that text
            String name = step.trim().split("=", 2)[0];
            int id = name.startsWith("~") ? 0 : activity.getResources().getIdentifier(name, "id", app.getPackageName());
            View top = overlayOf(activity);
            View root = top != null ? top : activity.getWindow().getDecorView();
            View v = find(root, id, name.substring(name.startsWith("~") ? 1 : 0));
            if (v == null && root != activity.getWindow().getDecorView()) v = find(activity.getWindow().getDecorView(), id, name.substring(name.startsWith("~") ? 1 : 0));
            if (v == null) {
                System.out.println("no shown view " + name);
                continue;
            }
            if (step.contains("=")) {
                ((TextView) v).setText(step.trim().split("=", 2)[1]);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                continue;
            }
            click(v);
            settle();
            activity = show(activity, "click-" + name.replace("~", "text-"));
        }
    }

    /** Lets the server answer and the main looper run what the answers posted, for about 1.5 s. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Taps the view as a finger does: the nearest clickable view from it up, or the list row that holds it. */
    private static void click(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable()) {
                if (p.isEnabled()) p.performClick();
                else System.out.println("disabled: " + p);
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        v.performClick();
    }

    /** The window over this activity: its dialog shown now (the latest one), else its popup window shown now; or null. */
    private static View overlayOf(Activity activity) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && activityOf(d.getContext()) == activity) return d.getWindow().getDecorView();
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && activityOf(popup.getContentView().getContext()) == activity) {
            return popup.getContentView().getRootView();
        }
        return null;
    }

    private static android.content.Context activityOf(android.content.Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }

    /** The first shown view under root with the id, or (id 0) whose text is the text. */
    private static View find(View v, int id, String text) {
        if (!v.isShown()) return null;
        if (id != 0 ? v.getId() == id : v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Prints the screen of the activity on top, saves its screenshot, and returns it. */
    private static Activity show(Activity current, String shot) throws Exception {
        if (screens.isEmpty()) screens.add(current);
        for (;;) {
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("asked another app: " + next);
            } else if (next != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(current).peekNextStartedActivityForResult();
                if (forResult != null && forResult.intent.filterEquals(next)) shadowOf(current).getNextStartedActivityForResult();
                System.out.println("started: " + next.getComponent().getClassName());
                Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                if (forResult != null && forResult.intent.filterEquals(next)) requestCodes.put(started, forResult.requestCode);
                screens.add(started);
                current = started;
                settle();
            } else if (current.isFinishing() && screens.size() > 1) {
                // the screen closed itself: back to the one under it, with its result when one was asked for
                screens.remove(current);
                screens.removeIf(Activity::isFinishing);
                Activity back = screens.isEmpty() ? current : screens.get(screens.size() - 1);
                if (back == current) break;
                Integer requestCode = requestCodes.remove(current);
                if (requestCode != null) shadowOf(back).callOnActivityResult(requestCode, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
                System.out.println("back to: " + back.getClass().getName());
                current = back;
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            } else {
                break;
            }
        }
        View root = current.getWindow().getDecorView();
        int w = 720, h = 1280;
        // lay the screen out as the screenshot shows it, let the main looper run what that and the answers posted, then read it
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View top = overlayOf(current);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        if (top != null) {
            texts.add("| dialog:");
            collect(top, texts);
        }
        StringBuilder line = new StringBuilder("screen texts (" + current.getClass().getSimpleName() + "):");
        for (String t : texts) line.append(" [").append(t).append(']');
        System.out.println(line);
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast t : toasts.subList(toastsPrinted, toasts.size())) {
            List<String> said = new ArrayList<>();
            if (t.getView() != null) collect(t.getView(), said);
            else said.add(String.valueOf(org.robolectric.util.ReflectionHelpers.<CharSequence>getField(t, "mText")));
            System.out.println("toast: " + String.join(" ", said));
        }
        toastsPrinted = toasts.size();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (top != null) {
            // the dialog's window, centred over the screen as the device shows it, on a dimmed background
            canvas.drawColor(0x99000000);
            top.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            top.layout(0, 0, top.getMeasuredWidth(), top.getMeasuredHeight());
            canvas.translate((w - top.getMeasuredWidth()) / 2f, (h - top.getMeasuredHeight()) / 2f);
            top.draw(canvas);
        }
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, shot.replace('/', '_') + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath() + " (" + w + "x" + h + ")");
        return current;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof WebView) System.out.println("web page: " + shadowOf((WebView) v).getLastLoadedUrl());
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
