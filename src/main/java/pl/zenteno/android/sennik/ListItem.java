package pl.zenteno.android.sennik;

/**
 * One row of the dream book list: type 0 a dream, type 1 an ad.
 */
public class ListItem {
    public final Integer type;
    public final SenEntry dream;

    public ListItem(Integer type, SenEntry dream) {
        this.type = type;
        this.dream = dream;
    }

    public Integer getType() {
        return type;
    }

    public SenEntry getDream() {
        return dream;
    }
}
