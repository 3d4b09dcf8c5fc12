package pl.zenteno.android.sennik;

import pl.obsalix.iwamobilesdk.IWA;

/**
 * A scroll position the IWA demo screen sends when its Handler runs it.
 */
public final class PositionEvent implements Runnable {
    public final float scrollX;
    public final float scrollY;
    public final float height;

    public PositionEvent(float scrollX, float scrollY, float height) {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.height = height;
    }

    @Override
    public void run() {
        IWA.INSTANCE.onPosition(scrollX, scrollY, height);
    }
}
