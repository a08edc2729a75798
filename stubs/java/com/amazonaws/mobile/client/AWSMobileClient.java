// Stand-in for the AWS Android SDK class (AWS can't be reached here), written from the app's callers.
package com.amazonaws.mobile.client;

import android.content.Context;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.client.results.SignInResult;
import com.amazonaws.mobile.client.results.SignInState;
import com.amazonaws.mobile.config.AWSConfiguration;
import java.util.Map;

// In-process: no Cognito; callbacks are answered synchronously on the caller's thread.
public class AWSMobileClient implements AWSCredentialsProvider {
    private static final AWSMobileClient INSTANCE = new AWSMobileClient();
    private volatile boolean signedIn;

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, AWSConfiguration config, Callback<UserStateDetails> callback) {
        callback.onResult(new UserStateDetails(signedIn ? UserState.SIGNED_IN : UserState.SIGNED_OUT));
    }

    public void signIn(String username, String password, Map<String, String> attributes, Callback<SignInResult> callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(new IllegalArgumentException("username and password are required"));
            return;
        }
        signedIn = true;
        callback.onResult(new SignInResult(SignInState.DONE));
    }
}
