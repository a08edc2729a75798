/*
 * Runs connection cleanup for the review service on the manager's handler thread. The kind value
 * decides whether target is a ReviewServiceManager or a ServiceConnectionListener.
 */
package app.review;

import app.logging.PlayLogger;

public final class ServiceCleanupTask extends ReportingTask {
   public final Object target;
   public final int kind;

   public ServiceCleanupTask(Object target, int kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   public final void execute() {
      // kind 0 unbinds from the service, any other kind handles a lost connection
      switch(this.kind) {
      case 0:
         ReviewServiceManager manager = (ReviewServiceManager)this.target;
         // Unbinds only if a service is set. Callbacks are still failed in either case.
         if(manager.service != null) {
            PlayLogger logger = manager.logger;
            Object[] args = new Object[0];
            logger.info("Unbind from service.", args);
            ServiceConnectionListener connection = manager.connection;
            manager.context.unbindService(connection);
            manager.bound = false;
            manager.service = null;
            manager.connection = null;
         }

         manager.failPendingCallbacks();
         return;
      default:
         // A target of the wrong type for its kind, or a null service here, throws. run catches
         // this, and with no completer the failure is dropped. The connection field is left set.
         ReviewServiceManager disconnectedManager = ((ServiceConnectionListener)this.target).manager;
         disconnectedManager.logger.info("unlinkToDeath");
         disconnectedManager.service.asBinder().unlinkToDeath(disconnectedManager.deathRecipient, 0);
         disconnectedManager.service = null;
         disconnectedManager.bound = false;
      }

   }
}
