package pl.zenteno.android.sennik;

/**
 * One dream of the dream book: its name and meaning. A single-letter title is a letter header.
 */
public class SenEntry {
    public String title;
    public String description;

    public SenEntry() {
    }

    public SenEntry(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return title;
    }
}
