package styles;

/**
 * Styleable attribute arrays DialogController reads its layouts from.
 */
public final class StyleAttrs {
    public static final int[] dialog = androidx.appcompat.R.styleable.AlertDialog;
}
