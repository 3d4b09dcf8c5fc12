package pl.zenteno.android.sennik;

import pl.obsalix.iwamobilesdk.IWA;

/**
 * An event the IWA demo screen sends when its Handler runs it.
 */
public final class CategoryEvent implements Runnable {
    public final String category;
    public final String action;
    public final String label;

    public CategoryEvent(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
    }

    @Override
    public void run() {
        IWA.INSTANCE.onEvent(category, action, label);
    }
}
