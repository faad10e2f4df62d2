package logging;

import android.util.Log;

/** Logs a caught exception as an error, after the message the caller has begun. */
public final class Logger {

    private Logger() {
    }

    /** The exception's own message is appended to message, then logged under tag with the stack trace. */
    public static void logError(Throwable error, StringBuilder message, String tag) {
        message.append(error.getMessage());
        Log.e(tag, message.toString(), error);
    }
}
