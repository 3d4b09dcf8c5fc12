package pl.zenteno.android.sennik;

/**
 * Null checks for arguments and for values the code relies on.
 */
public final class ArgChecks {

    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter " + name + " must not be null");
        }
    }

    public static void checkExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }
}
