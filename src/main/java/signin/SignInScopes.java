/*
 * Holds default SignInSettings built from 0, and class loading also creates profile and email
 * Scopes that are not stored.
 */
package signin;

import com.google.android.gms.common.api.Scope;

public abstract class SignInScopes {
    public static final SignInSettings defaultOptions = new SignInSettings(0);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
