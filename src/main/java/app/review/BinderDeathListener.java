/*
 * Reacts to the death of the review service's binder by failing all work that was waiting on it.
 * The manager's pending request tasks and pending callbacks each receive a RemoteException, and
 * both collections are emptied afterwards.
 */
package app.review;

import android.os.IBinder;
import android.os.RemoteException;

import app.tasks.TaskCompleter;

import java.util.Iterator;

public final class BinderDeathListener implements IBinder.DeathRecipient {
   public final ReviewServiceManager service;

   public BinderDeathListener(ReviewServiceManager service) {
      this.service = service;
   }

   public final void binderDied() {
      ReviewServiceManager manager = this.service;
      manager.logger.info("reportBinderDeath");
      if (manager.weakCaller.get() != null) {
         throw new ClassCastException();
      }

      String name = manager.serviceName;
      manager.logger.info("%s : Binder has died.", new Object[]{name});
      // Each task gets its own RemoteException. Tasks built without a completer are skipped. The
      // list is cleared only after the loop, so no task is failed twice.
      Iterator iterator = manager.pendingRequests.iterator();

      while(iterator.hasNext()) {
         RemoteException error = new RemoteException(String.valueOf(name).concat(" : Binder has died."));
         TaskCompleter completer = ((ReportingTask)iterator.next()).completer;
         if(completer != null) {
            completer.setException(error);
         }
      }

      manager.pendingRequests.clear();
      // Callback completers are failed after the request list, under the manager's lock.
      manager.failPendingCallbacks();
   }
}
