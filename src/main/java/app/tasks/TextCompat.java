package app.tasks;

/**
 * Text limits for notification content.
 */
public final class TextCompat {

    /**
     * Cuts text longer than 5120 characters, the most a notification keeps, to that length.
     */
    public static CharSequence wrap(CharSequence text) {
        if (text == null) {
            return null;
        }
        return text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }
}
