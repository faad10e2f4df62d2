// Stand-in for the executor the Play services Tasks API runs task listeners on.
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs each listener call as a message on the main thread. */
public final class TaskExecutor implements Executor {
   @Override
   public void execute(Runnable command) {
      new Handler(Looper.getMainLooper()).post(command);
   }
}
