/*
 * A class with no fields whose constructor only allocates a HashMap.
 */
package pl.zenteno.android.sennik;

import java.util.HashMap;

public class EmptyMapHolder {
    public EmptyMapHolder() {
        new HashMap<>();
    }
}
