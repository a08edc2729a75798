/*
 * Runnable that reports any Exception thrown by execute to an optional TaskCompleter.
 */
package app.review;

import app.tasks.TaskCompleter;

public abstract class ReportingTask implements Runnable {
   public final TaskCompleter completer;

   public ReportingTask() {
      this.completer = null;
   }

   public ReportingTask(TaskCompleter completer) {
      this.completer = completer;
   }

   public abstract void execute();

   public final void run() {
      try {
         this.execute();
      } catch (Exception error) {
         TaskCompleter completer = this.completer;
         if (completer != null) {
            completer.setException(error);
         }
      }

   }
}
