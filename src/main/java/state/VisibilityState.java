package state;

/**
 * Whether its owner is between ON_START and ON_STOP; StartStopObserver keeps it up to date.
 */
public final class VisibilityState {
    public boolean visible;
}
