/*
 * Wraps the options in a fragment's arguments under "options", the same key AboutUsFragment reads
 * them back from.
 */
package pl.zenteno.android.sennik;

import android.os.Bundle;

import pl.zenteno.android.aboutUs.connector.AboutUsOptions;

/**
 * Makes the about fragment for the options given.
 */
public final class AboutUsFragmentFactory {

    public static AboutUsFragment create(AboutUsOptions options) {
        AboutUsFragment fragment = new AboutUsFragment();
        Bundle arguments = new Bundle();
        // The arguments are restored with the fragment when the system recreates it.
        arguments.putSerializable("options", options);
        fragment.setArguments(arguments);
        return fragment;
    }
}
