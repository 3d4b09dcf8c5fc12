/*
 * Tests whether one code point, at a given index of a sequence, matches.
 */
package pl.zenteno.android.sennik;

public interface CharMatcher {

    boolean matches(CharSequence sequence, int index, int codePoint);
}
