package strings;

/** Starts a log message from parts, for Logger.logError to finish. */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static StringBuilder concat(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
