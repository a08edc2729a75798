/*
 * Handles two AWSMobileClient callbacks in one class and picks the branch by callbackType. For a
 * client-initialization result, it connects to the device shadow when already signed in. Otherwise
 * it starts a sign-in whose result goes to dataSource.reconnectTask, or, if the data source is
 * already connected, reports CONNECTED to the listener. For a sign-in result, it connects to the
 * shadow on DONE and reports CONNECTION_FAILED otherwise. Errors are logged, and only sign-in
 * errors also trigger a reconnect.
 */
package com.mb.data.datasources.aws;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserState;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobile.client.results.SignInResult;
import com.amazonaws.mobile.client.results.SignInState;
import com.mb.data.datasources.aws.connection.AwsConnectionManager;
import com.mb.domain.entities.device.control.state.DeviceConnectionState;
import com.mb.domain.notifier.NotifierType;

import app.log.LogRouter;

public final class AwsSignInCallback implements Callback {

    public final AWSDataSource dataSource;
    // 0 handles the client initialization result, any other value a sign-in result
    public final int callbackType;

    public AwsSignInCallback(AWSDataSource dataSource, int callbackType) {
        this.callbackType = callbackType;
        this.dataSource = dataSource;
    }

    @Override
    public final void onResult(Object result) {
        switch (callbackType) {
            case 0:
                UserStateDetails details = (UserStateDetails)result;

                // String.valueOf logs the text null when no details arrived.
                LogRouter.log("h", String.valueOf(details != null ? details.getUserState() : null));

                UserState userState = null;
                if (details != null) {
                    userState = details.getUserState();
                }

                // A null result or a missing state counts as not signed in and falls through to
                // the sign-in path.
                if (userState == UserState.SIGNED_IN) {
                    dataSource.connectToShadow();

                } else {
                    LogRouter.log("h", "connection status: " + dataSource.connectionStatus);

                    if (dataSource.connectionStatus != AWSDataSource.ConnectionStatus.CONNECTED) {
                        LogRouter.log("h", "SignIn");

                        // The outcome is delivered to dataSource.reconnectTask, not to this
                        // callback.
                        AWSMobileClient.getInstance().signIn(
                                "iot-user@mail.example",
                                "<PASSWORD>",
                                null,
                                dataSource.reconnectTask
                        );

                    } else {
                        LogRouter.log("h", "AWS IoT device already connected");

                        dataSource.connectionStatus = AWSDataSource.ConnectionStatus.CONNECTED;
                        // Drops every pending runnable and message on the handler before the
                        // listener is told CONNECTED.
                        dataSource.handler.removeCallbacksAndMessages(null);
                        dataSource.connectionListener.invoke(DeviceConnectionState.CONNECTED, AwsConnectionManager.currentDevice);
                    }
                }
                return;

            default:
                SignInState signInState = null;
                SignInResult signInResult = (SignInResult)result;

                // A null result leaves signInState null, which is treated as a failure.
                if (signInResult != null) {
                    signInState = signInResult.getSignInState();
                }

                if (signInState == SignInState.DONE) {
                    dataSource.connectToShadow();
                } else {
                    LogRouter.log("h", "onConnectionFailed", NotifierType.EXTERNAL);

                    // No device is passed along with the failure state.
                    dataSource.connectionListener.invoke(
                            DeviceConnectionState.CONNECTION_FAILED,
                            null
                    );
                }
                return;
        }
    }

    @Override
    public final void onError(Exception e) {
        switch (callbackType) {
            case 0:
                // Initialization errors are only logged; no listener is told and no reconnect
                // starts.
                LogRouter.log("h", "AWSMobileClient init error: " + e, NotifierType.EXTERNAL, e);
                return;

            default:
                LogRouter.log("h", "sign in error: " + e, NotifierType.EXTERNAL, e);

                dataSource.manualDisconnect = false;
                dataSource.handleReconnect();
                return;
        }
    }
}
