/*
 * Sends launchReviewFlow to a remote binder by writing the arguments into a Parcel in a fixed
 * order and making a one-way transaction.
 */
package app.review;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class InAppReviewServiceProxy implements InAppReviewService, IInterface {
   public final IBinder binder;

   public InAppReviewServiceProxy(IBinder binder) {
      this.binder = binder;
   }

   public final IBinder asBinder() {
      return this.binder;
   }

   public final void launchReviewFlow(String packageName, Bundle extras, com.google.android.play.core.review.d_2 callback) throws RemoteException {
      Parcel data = Parcel.obtain();
      // The receiving side checks this interface token before it reads the fields that follow.
      data.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
      data.writeString(packageName);
      int flags = ParcelUtils.flags;
      // non-null marker, then the bundle itself
      data.writeInt(1);
      // extras is used directly, so a null Bundle throws NullPointerException before anything is
      // sent.
      extras.writeToParcel(data, 0);
      data.writeStrongBinder(callback);

      try {
         // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is needed and the call returns
         // without waiting. The finally block recycles the parcel even if transact throws.
         this.binder.transact(2, data, (Parcel)null, 1);
      } finally {
         data.recycle();
      }

   }
}
