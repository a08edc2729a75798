/*
 * Provides a singleton options value. equals accepts only NoOptions instances and then compares
 * five pairs of nulls through z_2.l. hashCode hashes a fixed nine-slot array of false and null
 * values, so every instance gets the same hash.
 */
package signin;

import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.internal.z_2;

import java.util.Arrays;

public final class NoOptions implements e_2 {
    public static final NoOptions INSTANCE = new NoOptions();

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            if (!(o instanceof NoOptions)) {
                return false;
            } else {
                // The result rests only on what z_2.l returns for two nulls and never on any state
                // of either object.
                return z_2.l(null, null) && z_2.l(null, null) && z_2.l(null, null) && z_2.l(null, null) && z_2.l(null, null);
            }
        }
    }

    @Override
    public final int hashCode() {
        Object[] values = new Object[9];
        values[0] = false;
        values[1] = false;
        values[2] = null;
        values[3] = false;
        values[4] = false;
        values[5] = null;
        values[6] = null;
        values[7] = null;
        values[8] = null;
        return Arrays.hashCode(values);
    }
}
