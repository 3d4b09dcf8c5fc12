package pl.zenteno.android.sennik;

/**
 * Marks a constructor that is only there to be told apart from another; never instantiated.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
