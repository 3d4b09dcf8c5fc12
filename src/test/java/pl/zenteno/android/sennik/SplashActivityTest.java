/*
 * Exercises SplashActivity's sign. Holding it switches to the on drawable and raises the image
 * alpha over more than a second, and at full alpha it starts MainActivity and finishes. Releasing
 * early restores the off drawable at full alpha and starts nothing. The first start also shows an
 * instruction dialog that later starts skip.
 */
package pl.zenteno.android.sennik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Sends one touch event with the given action at the current uptime, at point 0,0, straight to
     * the sign view.
     */
    static void touch(ImageView sign, int action) {
        long now = SystemClock.uptimeMillis();
        sign.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    /**
     * Advances the main looper in 100 ms steps and rounds ms up to a multiple of 100, so idle(150)
     * runs two steps, or 200 ms.
     */
    static void idle(int ms) {
        for (int t = 0; t < ms; t += 100) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void instructionShownOnFirstStartOnly() {
        SplashActivity a = Robolectric.setupActivity(SplashActivity.class);
        // The first start shows the instruction text in an alert dialog.
        assertEquals(a.getString(R.string.instruction), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A second activity still counts one shown dialog in total, so the first-start flag
        // outlives the first instance.
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void holdingTheSignFadesItInAndOpensMain() {
        SplashActivity a = Robolectric.setupActivity(SplashActivity.class);
        touch(a.splashSign, MotionEvent.ACTION_DOWN);
        idle(1000);
        // After one second the fade is under way but unfinished, and no activity has been started.
        assertTrue(a.splashSign.getImageAlpha() > 2 && a.splashSign.getImageAlpha() < 255);
        assertNull(shadowOf(a).getNextStartedActivity());
        // By 2.5 s the alpha has reached 255 and MainActivity has been started.
        idle(1500);
        assertEquals(255, a.splashSign.getImageAlpha());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void earlyReleaseResetsTheSign() {
        SplashActivity a = Robolectric.setupActivity(SplashActivity.class);
        touch(a.splashSign, MotionEvent.ACTION_DOWN);
        idle(500);
        // While held, the sign shows the on drawable.
        assertEquals(R.drawable.znak_on, shadowOf(a.splashSign.getDrawable()).getCreatedFromResId());
        touch(a.splashSign, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper();
        assertEquals(255, a.splashSign.getImageAlpha());
        assertEquals(R.drawable.znak_off, shadowOf(a.splashSign.getDrawable()).getCreatedFromResId());
        // Three more seconds pass with nothing started, so the release cancelled the pending fade.
        idle(3000);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
