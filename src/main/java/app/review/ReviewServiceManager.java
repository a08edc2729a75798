/*
 * Holds the connection state for a review service: the bound interface, its ServiceConnection, a
 * death listener and two collections of work waiting on the connection. Connection and cleanup
 * work is posted to the Handler from getHandler. failPendingCallbacks fails each waiting completer
 * when the binder dies or the service is unbound.
 */
package app.review;

import app.logging.PlayLogger;
import app.tasks.TaskCompleter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public final class ReviewServiceManager {
   // one handler thread per service name
   public static final HashMap HANDLERS = new HashMap();
   /**
    * Null while no service is connected; ServiceCleanupTask sets it back to null on unbind and on
    * disconnect.
    */
   public InAppReviewService service;
   public final PlayLogger logger;
   public final Context context;
   public boolean bound;
   public ServiceConnectionListener connection;
   public final BinderDeathListener deathRecipient;
   public final String serviceName;
   /**
    * Holds ReportingTask objects; BinderDeathListener fails them and clears the list.
    */
   public final ArrayList pendingRequests;
   /**
    * Holds TaskCompleter objects guarded by lock.
    */
   public final HashSet pendingCallbacks;
   public final Object lock;
   public final AtomicInteger requestCount;
   public final Intent serviceIntent;
   public final WeakReference weakCaller;

   public ReviewServiceManager(Context context, PlayLogger logger, Intent serviceIntent) {
      this.pendingRequests = new ArrayList();
      this.pendingCallbacks = new HashSet();
      this.lock = new Object();
      this.deathRecipient = new BinderDeathListener(this);
      this.requestCount = new AtomicInteger(0);
      this.context = context;
      this.logger = logger;
      this.serviceName = "com.google.android.finsky.inappreviewservice.InAppReviewService";
      this.serviceIntent = serviceIntent;
      this.weakCaller = new WeakReference((Object)null);
   }

   /**
    * Lazily starts a HandlerThread per serviceName at priority 10, the background priority, and
    * caches a Handler on its looper. Locking the static map keeps two callers from starting two
    * threads. Every instance gets the same serviceName, so all managers share one thread.
    */
   public final Handler getHandler() {
      HashMap handlers = HANDLERS;
      synchronized(handlers) {
         if(!HANDLERS.containsKey(this.serviceName)) {
            HandlerThread thread = new HandlerThread(this.serviceName, 10);
            thread.start();
            HANDLERS.put(this.serviceName, new Handler(thread.getLooper()));
         }

         Handler handler = (Handler)HANDLERS.get(this.serviceName);
         return handler;
      }
   }

   /**
    * Each completer gets its own RemoteException with message serviceName + " : Binder has died.".
    * Clearing the set afterwards means a second call fails nothing.
    */
   public final void failPendingCallbacks() {
      synchronized(this.lock) {
         Iterator iterator = this.pendingCallbacks.iterator();

         while(iterator.hasNext()) {
            RemoteException error = new RemoteException(String.valueOf(this.serviceName).concat(" : Binder has died."));
            TaskCompleter completer = (TaskCompleter)iterator.next();
            completer.setException(error);
         }

         this.pendingCallbacks.clear();
      }
   }
}
