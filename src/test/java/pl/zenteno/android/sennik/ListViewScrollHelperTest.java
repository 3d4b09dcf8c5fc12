/*
 * Checks ListViewScrollHelper on a real ListView of 30 rows. At the top the helper reports that
 * the list can scroll down but not up. A touch held two pixels above the bottom edge then scrolls
 * the list to its end.
 */
package pl.zenteno.android.sennik;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ListViewScrollHelperTest {

    @Test
    public void touchNearBottomEdgeScrollsListToItsEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(30, "sen")));
        activity.setContentView(list);
        // Idling lays out the list, so the getHeight used by the touch below is set.
        ShadowLooper.idleMainLooper();
        ListViewScrollHelper helper = new ListViewScrollHelper(list);
        helper.setEnabled(true);
        list.setOnTouchListener(helper);

        assertFalse(helper.canTargetScrollVertically(-1));
        assertTrue(helper.canTargetScrollVertically(1));
        // Direction 0 asks for neither way and gives false.
        assertFalse(helper.canTargetScrollVertically(0));

        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, list.getHeight() - 2, 0));
        // Twenty seconds of looper time let the repeated scroll steps run until the list reaches
        // its end.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertTrue(helper.canTargetScrollVertically(-1));
        assertFalse(helper.canTargetScrollVertically(1));
    }
}
