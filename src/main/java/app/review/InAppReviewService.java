/*
 * Binder interface with one call: it takes a package name, a Bundle and a d_2 callback, and may
 * throw RemoteException.
 */
package app.review;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface InAppReviewService extends IInterface {
   void launchReviewFlow(String packageName, Bundle extras, com.google.android.play.core.review.d_2 callback) throws RemoteException;
}
