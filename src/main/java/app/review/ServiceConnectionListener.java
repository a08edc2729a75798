/*
 * Receives bind callbacks and posts the follow-up work to the manager's handler thread instead of
 * handling it inline. Connect and disconnect work therefore runs one task at a time on that
 * thread.
 */
package app.review;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionListener implements ServiceConnection {
   public final ReviewServiceManager manager;

   public ServiceConnectionListener(ReviewServiceManager manager) {
      this.manager = manager;
   }

   public final void onServiceConnected(ComponentName name, IBinder binder) {
      ReviewServiceManager manager = this.manager;
      manager.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", name);
      // The c_2 task receives both this listener and the new binder.
      com.google.android.play.core.review.c_2 task = new com.google.android.play.core.review.c_2(this, binder);
      manager.getHandler().post(task);
   }

   public final void onServiceDisconnected(ComponentName name) {
      ReviewServiceManager manager = this.manager;
      manager.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
      // Kind 1 selects the disconnect branch of ServiceCleanupTask, with this listener as its
      // target.
      ServiceCleanupTask task = new ServiceCleanupTask(this, 1);
      manager.getHandler().post(task);
   }
}
