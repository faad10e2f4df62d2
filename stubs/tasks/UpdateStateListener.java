// Stand-in for the Play services Tasks API's success listener (used for the in-app update check).
package tasks;

/** Hears a task's result when it succeeds. */
public interface UpdateStateListener {
   void onResult(Object result);
}
