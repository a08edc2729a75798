/*
 * Logs uncaught coroutine failures, picking the log tag and message from the integer handlerType
 * fixed at construction, so one class serves several callers. The coroutine context key is passed
 * in rather than fixed. handleException never rethrows or forwards the throwable: each branch logs
 * at most once and then returns.
 */
package com.mb.android.authentication.mainActivity;


import com.mb.android.sessionGraph.SessionGraphViewModel;
import com.mb.domain.errors.CASErrorKind;
import com.mb.domain.errors.LocalizedDomainError;
import com.mb.domain.notifier.NotifierType;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import app.log.LogRouter;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Selects which caller's errors this handler logs.
    public final int handlerType;

    /**
     * The key goes to the base element unchanged; handlerType values 0 to 5 select a named case,
     * and any other value takes the default branch.
     */
    public CoroutineErrorHandler(CoroutineContext.Key<?> key, int handlerType) {
        super(key);
        this.handlerType = handlerType;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        switch (this.handlerType) {
            case 0:
                LogRouter.logWithDefaultType("MainViewModel", "couldn't send push token");
                return;
            case 1:
                LogRouter.log("BaseViewModel", "Error killing AWSMQTTSubscriptionService error = " + throwable.getLocalizedMessage());
                return;
            case 2:
                // Other throwable types are logged with their string form for this handler type.
                if (throwable instanceof LocalizedDomainError.DeviceControlError) {
                    LogRouter.log("FirmwareUpdateHelper", "Error " + ((LocalizedDomainError.DeviceControlError) throwable).getLocalizedMessage());
                } else {
                    LogRouter.log("FirmwareUpdateHelper", "Error " + throwable);
                }
                return;
            case 3:
                LogRouter.logWithDefaultType("DeviceFoundViewModel", "Error disconnecting BLE device");
                return;
            case 4:
                // For this type only CASError throwables are logged; any other throwable returns
                // without writing a log.
                if (throwable instanceof LocalizedDomainError.CASError) {
                    LogRouter.log("FCMService", "Error " + ((LocalizedDomainError.CASError) throwable).getLocalizedMessage());
                    CASErrorKind unauthorized = CASErrorKind.unauthorizedResponse;
                    return;
                }
                return;
            case 5:
                // The message appends the throwable's toString rather than its localized message,
                // so the class name is part of the text.
                StringBuilder message = new StringBuilder("getActiveDevice error=");
                message.append(throwable);
                LogRouter.logWithDefaultType(SessionGraphViewModel.TAG, message.toString());
                return;
            default:
                // Every handlerType outside 0 to 5 lands here and uses the three-argument form
                // with the system-only notifier type.
                LogRouter.logWithDefaultType("d", "Unable to save device payload: " + throwable.getLocalizedMessage(), NotifierType.SYSTEM_ONLY);
                return;
        }
    }
}
