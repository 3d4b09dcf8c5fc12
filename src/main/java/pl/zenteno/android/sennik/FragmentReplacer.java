package pl.zenteno.android.sennik;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Puts a fragment into a container, in place of what it held.
 */
public final class FragmentReplacer {

    public static void replace(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
    }
}
