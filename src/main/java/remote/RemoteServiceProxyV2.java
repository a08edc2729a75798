/*
 * Binder proxy with two calls that share one parcel layout (target binder, string, int, then a
 * second binder) and differ only in transaction code, 2 or 3. Each wraps the strong binder in the
 * reply as a RemoteObject and recycles the reply.
 */
package remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseProxy;
import wrap.RemoteObject;
import wrap.RemoteObjectBinder;

public final class RemoteServiceProxyV2 extends BaseProxy {

  /**
   * This method sends code 2, while the method with the same name in RemoteServiceProxy sends code
   * 8, so the two classes cannot be swapped for each other.
   */
  public final RemoteObject queryBinderWithCallback(RemoteObjectBinder target, String str, int i, RemoteObjectBinder extra) throws RemoteException {
    Parcel data = obtainData();
    com.google.android.gms.internal.common.c_2.c(data, target);
    data.writeString(str);
    data.writeInt(i);
    com.google.android.gms.internal.common.c_2.c(data, extra);
    Parcel reply = transactForReply(2, data);
    RemoteObject result = RemoteObjectBinder.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  public final RemoteObject fetchBinderWithCallback(RemoteObjectBinder target, String str, int i, RemoteObjectBinder extra) throws RemoteException {
    Parcel data = obtainData();
    com.google.android.gms.internal.common.c_2.c(data, target);
    data.writeString(str);
    data.writeInt(i);
    com.google.android.gms.internal.common.c_2.c(data, extra);
    Parcel reply = transactForReply(3, data);
    RemoteObject result = RemoteObjectBinder.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  public RemoteServiceProxyV2(IBinder iBinder, String str, int i) {
    super(iBinder, str, i);
  }
}
