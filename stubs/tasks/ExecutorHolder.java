// Stand-in for the Play services Tasks API's holder of its shared executors.
package tasks;

/** The shared executors. */
public final class ExecutorHolder {
   /** Runs listener calls on the main thread. */
   public static final TaskExecutor mainThread = new TaskExecutor();

   private ExecutorHolder() {
   }
}
