/*
 * Client-side binder proxy: each method writes its arguments into a parcel, sends one transaction
 * and wraps the strong binder in the reply as a RemoteObject through
 * RemoteObjectBinder.asInterface. The target binder always goes first, followed by the string and
 * a number, in the order the remote side reads them. Apart from the added arguments, the methods
 * differ only in transaction code: queryBinder 2, fetchBinder 4, fetchBinderWithFlag 7 and
 * queryBinderWithCallback 8. The reply parcel is recycled after the binder is read.
 */
package remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BaseProxy;
import wrap.RemoteObject;
import wrap.RemoteObjectBinder;

public final class RemoteServiceProxy extends BaseProxy {

  public final RemoteObject queryBinder(RemoteObjectBinder target, String str, int i) throws RemoteException {
    Parcel data = obtainData();
    com.google.android.gms.internal.common.c_2.c(data, target);
    data.writeString(str);
    data.writeInt(i);
    Parcel reply = transactForReply(2, data);
    RemoteObject result = RemoteObjectBinder.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  /**
   * Same layout as queryBinder, with the extra binder written last.
   */
  public final RemoteObject queryBinderWithCallback(RemoteObjectBinder target, String str, int i, RemoteObjectBinder extra) throws RemoteException {
    Parcel data = obtainData();
    com.google.android.gms.internal.common.c_2.c(data, target);
    data.writeString(str);
    data.writeInt(i);
    com.google.android.gms.internal.common.c_2.c(data, extra);
    Parcel reply = transactForReply(8, data);
    RemoteObject result = RemoteObjectBinder.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  public final RemoteObject fetchBinder(RemoteObjectBinder target, String str, int i) throws RemoteException {
    Parcel data = obtainData();
    com.google.android.gms.internal.common.c_2.c(data, target);
    data.writeString(str);
    data.writeInt(i);
    Parcel reply = transactForReply(4, data);
    RemoteObject result = RemoteObjectBinder.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  /**
   * The boolean is sent as an int, 1 for true and 0 for false, followed by the long.
   */
  public final RemoteObject fetchBinderWithFlag(RemoteObjectBinder target, String str, boolean z, long j) throws RemoteException {
    Parcel data = obtainData();
    com.google.android.gms.internal.common.c_2.c(data, target);
    data.writeString(str);
    data.writeInt(z ? 1 : 0);
    data.writeLong(j);
    Parcel reply = transactForReply(7, data);
    RemoteObject result = RemoteObjectBinder.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }

  public RemoteServiceProxy(IBinder iBinder, String str, int i) {
    super(iBinder, str, i);
  }
}
