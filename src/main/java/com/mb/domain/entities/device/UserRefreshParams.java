/*
 * Immutable holder for one boolean flag, compared by value: two instances are equal exactly when
 * their flags match, and the hash and text form are derived from that flag alone.
 */
package com.mb.domain.entities.device;

public final class UserRefreshParams {
    public final boolean userRefresh;

    public UserRefreshParams(boolean userRefresh) {
        this.userRefresh = userRefresh;
    }

    @Override
    public final boolean equals(Object o) {
        boolean ret;
        if (this == o) {
            ret = true;
        } else {
            if (o instanceof UserRefreshParams) {
                UserRefreshParams other = (UserRefreshParams) o;

                // Reached only for a different UserRefreshParams instance, so equality rests on
                // the flag alone.
                ret = (this.userRefresh == other.userRefresh);

            } else {
                ret = false;
            }
        }

        return ret;
    }

    @Override
    public final int hashCode() {
        // Agrees with equals: equal flags always give equal hashes.
        return Boolean.hashCode(userRefresh);
    }

    @Override
    public final String toString() {
        return "Params(userRefresh=" + this.userRefresh + ")";
    }
}
