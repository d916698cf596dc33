/*
 * Tests ZJButton in Robolectric with hand-built touch events. Each tap sends ACTION_DOWN at (100,
 * 40) and then a chosen end action at chosen coordinates, so the click counter shows which
 * sequences count as a click. A second test compares the default background fill and the text
 * color with the app's color resources.
 */
package cn.obsatro.zp.common.component.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import cn.calvovik.per.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZJButtonTest {

    /** Only a quick release on an enabled button clicks: not a cancel, a release off the button, or a disabled one. */
    @Test
    public void clicksOnlyWhenAnEnabledButtonIsReleasedOnItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZJButton button = new ZJButton(activity);
        // Gives the button 200x80 bounds, so a release at (100, 40) falls inside and one at x=300
        // falls outside.
        button.layout(0, 0, 200, 80);
        // An array so that the lambda can increment the count.
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);

        tap(button, MotionEvent.ACTION_UP, 100, 40);
        assertEquals(1, clicks[0]);
        tap(button, MotionEvent.ACTION_CANCEL, 100, 40);
        tap(button, MotionEvent.ACTION_UP, 300, 40);
        button.setEnabled(false);
        // Still one click: the cancel, the off-button release and the release on a disabled button
        // added none.
        tap(button, MotionEvent.ACTION_UP, 100, 40);
        assertEquals(1, clicks[0]);
    }

    /** A button that isn't plain is filled with its type's color (orange by default) under white text. */
    @Test
    public void fillsAButtonThatIsNotPlainWithItsTypeColor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZJButton button = new ZJButton(activity);
        // The default background is a GradientDrawable, and its fill ColorStateList is compared by
        // its default color.
        assertEquals(activity.getColor(R.color.base_orange), ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());
        assertEquals(activity.getColor(R.color.base_white), button.getCurrentTextColor());
    }

    private static void tap(View view, int endAction, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 40, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 100, endAction, x, y, 0));
    }
}
