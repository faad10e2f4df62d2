package app.prefs;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/**
 * Entries waiting to be written as one preference value; ActionRunnable kind 18 joins them, each
 * followed by separator, and stores the result under key.
 */
public final class PrefsBuffer {
    public SharedPreferences prefs;
    public String key;
    public String separator;
    public final ArrayDeque<String> entries = new ArrayDeque<>();
}
