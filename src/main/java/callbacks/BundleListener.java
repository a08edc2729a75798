/*
 * Callback contract that passes a received Bundle to its implementer.
 */
package callbacks;

import android.os.Bundle;

public interface BundleListener {
	void onBundleReceived(Bundle bundle);
}
