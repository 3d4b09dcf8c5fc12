package pl.zenteno.android.sennik;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Names that classes register when they load.
 */
public class ClassTags {

    public static final Set<String> registered = Collections.synchronizedSet(new HashSet<String>());

    public static void register(String name) {
        registered.add(name);
    }
}
