/*
 * Passes an account through IwaConfig to IWA.INSTANCE.init, then queues a fixed script of screen,
 * category, stream and position events on a main-thread Handler, mixed with custom-variable and
 * account changes. Because nextDelayMillis gives zero for every post, the queued items run back to
 * back in posting order once onCreate returns. The start button adds one more screen event on each
 * click.
 */
package pl.obsalix.iwamobilesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import pl.obsalix.iwamobilesdk.traffic.StreamAction;
import pl.obsalix.iwamobilesdk.traffic.StreamType;
import pl.zenteno.android.sennik.CategoryEvent;
import pl.zenteno.android.sennik.IwaConfig;
import pl.zenteno.android.sennik.PositionEvent;
import pl.zenteno.android.sennik.R;
import pl.zenteno.android.sennik.ScreenEvent;
import pl.zenteno.android.sennik.StreamEvent;

public class MainActivity extends Activity {
    /**
     * Counts calls to nextDelayMillis, one per queued item, so after one onCreate it stands at 22.
     * It belongs to the instance, so a recreated activity starts again from 0.
     */
    public int callCounter = 0;

    // Always 0, so every event is posted without delay; the counter still advances
    public final long nextDelayMillis() {
        return callCounter++ * 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        IwaConfig.Builder configBuilder = new IwaConfig.Builder();
        // The builder carries the account "old" into init, and updateAppAccount right after
        // replaces it with "new" before any queued item runs. "newest" is set only by the last
        // queued item.
        configBuilder.setAccount("old");
        IWA.INSTANCE.init(this, "test_dev", configBuilder);
        IWA.INSTANCE.updateAppAccount("new");

        // It is created on the UI thread in onCreate, so it posts to the main looper. Items with
        // the same zero delay run in the order they are posted.
        Handler handler = new Handler();
        handler.postDelayed(new ScreenEvent(false, "startowa1", "superowy tytuł 1", null, null), nextDelayMillis());
        // Custom variables are changed by separate queued items placed between events. test_1
        // stays set only until the clear queued just before categoria2, and test_2 gets a new
        // value before categoria3 and is cleared before akcja4.
        handler.postDelayed(() -> {
            IWA.INSTANCE.setCustomVariable("test_1", "test_1_value");
            IWA.INSTANCE.setCustomVariable("test_2", "test_2_value");
        }, nextDelayMillis());
        handler.postDelayed(new CategoryEvent("categoria1", "akcja1", "label1"), nextDelayMillis());
        // Queues one content stream through INIT, READY, STARTED, PLAY, SEEK, PLAY and ENDED with
        // the same ids and texts. The last argument is null for the first three, then 12, 20, 20
        // and 32.
        handler.postDelayed(new StreamEvent(StreamType.CONTENT, StreamAction.INIT, 1, 1, "tytuł", "źródło", "załącznikId", null), nextDelayMillis());
        handler.postDelayed(new StreamEvent(StreamType.CONTENT, StreamAction.READY, 1, 1, "tytuł", "źródło", "załącznikId", null), nextDelayMillis());
        handler.postDelayed(new StreamEvent(StreamType.CONTENT, StreamAction.STARTED, 1, 1, "tytuł", "źródło", "załącznikId", null), nextDelayMillis());
        handler.postDelayed(new StreamEvent(StreamType.CONTENT, StreamAction.PLAY, 1, 1, "tytuł", "źródło", "załącznikId", 12), nextDelayMillis());
        handler.postDelayed(new StreamEvent(StreamType.CONTENT, StreamAction.SEEK, 1, 1, "tytuł", "źródło", "załącznikId", 20), nextDelayMillis());
        handler.postDelayed(new StreamEvent(StreamType.CONTENT, StreamAction.PLAY, 1, 1, "tytuł", "źródło", "załącznikId", 20), nextDelayMillis());
        handler.postDelayed(new StreamEvent(StreamType.CONTENT, StreamAction.ENDED, 1, 1, "tytuł", "źródło", "załącznikId", 32), nextDelayMillis());
        handler.postDelayed(new PositionEvent(12.0F, 12.0F, 0.0F), nextDelayMillis());
        handler.postDelayed(new ScreenEvent(false, "startowa2", "superowy tytuł 2", null, null), nextDelayMillis());
        handler.postDelayed(() -> {
            IWA.INSTANCE.clearCustomVariable("test_1");
        }, nextDelayMillis());
        handler.postDelayed(new CategoryEvent("categoria2", "akcja2", "label2"), nextDelayMillis());
        // metrics was filled from the default display above, so this passes the display height in
        // pixels as the third value.
        handler.postDelayed(new PositionEvent(0.0F, 0.0F, metrics.heightPixels), nextDelayMillis());
        handler.postDelayed(new ScreenEvent(true, "startowa3", "superowy tytuł 3", null, null), nextDelayMillis());
        handler.postDelayed(() -> {
            IWA.INSTANCE.setCustomVariable("test_2", "test_2_value_new");
        }, nextDelayMillis());
        handler.postDelayed(new CategoryEvent("categoria3", "akcja3", "label3"), nextDelayMillis());
        handler.postDelayed(() -> {
            IWA.INSTANCE.clearCustomVariable("test_2");
        }, nextDelayMillis());
        handler.postDelayed(new CategoryEvent("categoria3", "akcja4", "label4"), nextDelayMillis());
        handler.postDelayed(new PositionEvent(0.0F, 0.0F, metrics.heightPixels), nextDelayMillis());
        handler.postDelayed(() -> {
            IWA.INSTANCE.updateAppAccount("newest");
        }, nextDelayMillis());
        // This also posts with zero delay, so a click's event runs after anything already waiting
        // in the queue.
        findViewById(R.id.start).setOnClickListener(view -> {
            handler.postDelayed(new ScreenEvent(false, "startowaAfterClick", "superowy tytuł after click", null, null), 0L);
        });
    }
}
