// Stand-in for the Play services Tasks API's Task: a result that arrives later. Listeners hear it
// through their executor, so never inside the call that added them or completed the task.
package tasks;

import java.util.ArrayList;
import java.util.List;

import callbacks.TaskListener;

/** One asynchronous result: still pending, succeeded with a result, or failed with an exception. */
public final class PendingTask {
   private boolean complete;
   private Object result;
   private Exception exception;
   private final List<Runnable> waiting = new ArrayList<>();

   public PendingTask addOnSuccessListener(TaskExecutor executor, UpdateStateListener listener) {
      whenComplete(() -> {
         if (exception == null) {
            executor.execute(() -> listener.onResult(result));
         }
      });
      return this;
   }

   public PendingTask addOnFailureListener(TaskExecutor executor, TaskListener listener) {
      whenComplete(() -> {
         if (exception != null) {
            executor.execute(() -> listener.onFailure(exception));
         }
      });
      return this;
   }

   /** Completes the task with its result. */
   public void setResult(Object result) {
      complete(result, null);
   }

   /** Completes the task with the failure. */
   public void setException(Exception exception) {
      complete(null, exception);
   }

   private void whenComplete(Runnable notifier) {
      synchronized (this) {
         if (!complete) {
            waiting.add(notifier);
            return;
         }
      }
      notifier.run();
   }

   private void complete(Object result, Exception exception) {
      List<Runnable> notifiers;
      synchronized (this) {
         if (complete) {
            throw new IllegalStateException("Task is already complete");
         }
         this.complete = true;
         this.result = result;
         this.exception = exception;
         notifiers = new ArrayList<>(waiting);
         waiting.clear();
      }
      for (Runnable notifier : notifiers) {
         notifier.run();
      }
   }
}
