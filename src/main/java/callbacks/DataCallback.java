/*
 * Callback contract that delivers a result Bundle together with a message string.
 */
package callbacks;

import android.os.Bundle;

public interface DataCallback {
	void onDataReceived(Bundle result, String msg);
}
