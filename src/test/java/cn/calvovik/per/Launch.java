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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server replacement (stubs/server) and points the app at it, then starts the app headless as the
 * launcher would: the manifest's Application, then its MAIN/LAUNCHER activity.
 * Prints the texts on the screen and saves target/screenshots/launch.png; -Dlaunch.click=a,b clicks the shown views
 * with those id names in order, with a screenshot after each; "id=text" types into a view, "~text" taps the view with
 * that text as a finger does (its nearest clickable parent, or its list row). Toasts shown since the last step and the
 * address each shown WebView was asked to load are printed too. A screen that closes itself gives way to the one under
 * it, which gets its result when it asked for one. The screens run their lifecycle as on a device: one covered by
 * another is paused and stopped, and restarted and resumed when it comes back; an intent with CLEAR_TOP to a screen in
 * the stack closes the ones above it (with SINGLE_TOP that screen takes the intent in onNewIntent). The step "back"
 * presses back on the screen shown, or on its dialog. Run by `mvn -q test-compile exec:exec@launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Launch.TaskShadow.class)
public class Launch {
    /** The screens started and not closed, the top one last; the intent of each that was started for a result. */
    private static final List<Activity> screens = new ArrayList<>();
    private static final Map<Activity, Intent> forResults = new HashMap<>();
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** The screens paused (and not stopped), and those stopped (covered by another). */
    private static final Set<Activity> paused = new HashSet<>(), stopped = new HashSet<>();
    private static boolean taskFinished;
    private static int toastsPrinted;

    /** finishAffinity as on a device: the screens of the app's task under it close too. */
    @Implements(Activity.class)
    public static class TaskShadow extends ShadowActivity {
        @Implementation
        @Override
        protected void finishAffinity() {
            super.finishAffinity();
            taskFinished = true;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("server: " + StubServer.start().url());
    }

    @Test
    public void launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(intent);
        System.out.println("launcher activity: " + activity.getClass().getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity = show(activity, "launch");
        String clicks = System.getProperty("launch.click", "");
        for (String step : clicks.split(",")) {
            if (step.isBlank()) continue;
            if (step.trim().equals("back")) {
                back(activity);
                activity = show(activity, "back");
                if (activity == null) return;
                continue;
            }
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
            if (activity == null) return;
        }
    }

    /** Lets the server answer and the main looper run what the answers posted, for about 1.5 s. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Builds the screen the intent names and runs it up to resumed, as the top one. */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        controllers.put(c.get(), c);
        screens.add(c.get());
        return c.get();
    }

    /** Presses back on the screen: on its dialog or popup window when one is shown. */
    private static void back(Activity activity) throws InterruptedException {
        Dialog d = dialogOf(activity);
        PopupWindow popup = popupOf(activity);
        if (d != null) d.onBackPressed();
        else if (popup != null) popup.dismiss();
        else activity.onBackPressed();
        settle();
    }

    private static void pause(Activity a) {
        if (!stopped.contains(a) && paused.add(a)) controllers.get(a).pause();
    }

    private static void stop(Activity a) {
        pause(a);
        if (stopped.add(a)) controllers.get(a).stop();
        paused.remove(a);
    }

    /** Brings the screen back on top: restarted when it was stopped, handed what it gets before resuming, resumed. */
    private static void bringBack(Activity a, Consumer<Activity> beforeResume) {
        if (stopped.remove(a)) controllers.get(a).restart();
        beforeResume.accept(a);
        paused.remove(a);
        controllers.get(a).resume();
    }

    /** Takes out the screens that finished (all of the task's after finishAffinity), paused. */
    private static List<Activity> finished() {
        if (taskFinished) screens.forEach(Activity::finish);
        taskFinished = false;
        List<Activity> closed = new ArrayList<>();
        for (Activity a : screens) if (a.isFinishing()) closed.add(a);
        screens.removeAll(closed);
        closed.forEach(Launch::pause);
        return closed;
    }

    /** Stops and destroys the screens taken out. */
    private static void destroy(List<Activity> closed) {
        for (Activity a : closed) {
            stop(a);
            stopped.remove(a);
            controllers.remove(a).destroy();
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

    /** The dialog of this activity shown now (the latest one), or null. */
    private static Dialog dialogOf(Activity activity) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && activityOf(d.getContext()) == activity) return d;
        }
        return null;
    }

    /** The popup window of this activity shown now, or null. */
    private static PopupWindow popupOf(Activity activity) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && activityOf(popup.getContentView().getContext()) == activity ? popup : null;
    }

    /** The window over this activity: its dialog shown now, else its popup window shown now; or null. */
    private static View overlayOf(Activity activity) {
        Dialog d = dialogOf(activity);
        if (d != null) return d.getWindow().getDecorView();
        PopupWindow popup = popupOf(activity);
        return popup != null ? popup.getContentView().getRootView() : null;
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

    /** Prints the screen of the activity on top, saves its screenshot, and returns it; null once the app has no screen left. */
    private static Activity show(Activity current, String shot) throws Exception {
        for (;;) {
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("asked another app: " + next);
            } else if (next != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(current).peekNextStartedActivityForResult();
                boolean forAResult = forResult != null && forResult.intent.filterEquals(next);
                if (forAResult) shadowOf(current).getNextStartedActivityForResult();
                System.out.println("started: " + next.getComponent().getClassName());
                // CLEAR_TOP to a screen in the stack closes the ones above it, and the screen itself unless SINGLE_TOP
                Activity target = null;
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                    for (Activity a : screens) if (a.getClass().getName().equals(next.getComponent().getClassName())) target = a;
                }
                if (target != null) {
                    for (Activity a : screens.subList(screens.indexOf(target) + 1, screens.size())) a.finish();
                    if ((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) target.finish();
                }
                pause(current);
                List<Activity> closed = finished();
                Activity under = current;
                if (target != null && screens.contains(target)) {
                    System.out.println("new intent to: " + target.getClass().getName());
                    bringBack(target, a -> controllers.get(a).newIntent(next));
                    current = target;
                } else {
                    current = start(next);
                    if (forAResult) forResults.put(current, next);
                }
                if (under != current && screens.contains(under)) stop(under);
                destroy(closed);
                settle();
            } else if (current.isFinishing() || taskFinished) {
                // the screen closed itself: back to the one under it, restarted, with its result when one was asked for
                Activity closing = current;
                Intent request = forResults.remove(closing);
                List<Activity> closed = finished();
                if (screens.isEmpty()) {
                    destroy(closed);
                    System.out.println("left the app: no screen of its task is left");
                    return null;
                }
                current = screens.get(screens.size() - 1);
                // the result goes to the screen or its fragment that asked, as the system hands it back
                bringBack(current, a -> {
                    if (request != null) shadowOf(a).receiveResult(request, shadowOf(closing).getResultCode(), shadowOf(closing).getResultIntent());
                });
                destroy(closed);
                System.out.println("back to: " + current.getClass().getName());
                settle();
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
