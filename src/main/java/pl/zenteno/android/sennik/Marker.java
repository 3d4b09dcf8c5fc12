/*
 * Declares an empty interface with no methods or constants.
 */
package pl.zenteno.android.sennik;

public interface Marker {
}
