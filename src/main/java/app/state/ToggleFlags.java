package app.state;

/**
 * Two flags that ActionRunnable kind 10 folds into active.
 */
public final class ToggleFlags {
    public boolean active;
    public boolean suppressed;
}
