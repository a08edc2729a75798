/*
 * Handles uncaught coroutine failures for a BaseViewModel. It logs each throwable externally by
 * category, logs out on unauthorized or forbidden CAS errors, and otherwise passes the throwable
 * to the onError callback. The logout path returns early, so onError is not called for those two
 * kinds.
 */
package com.mb.android.base;

import com.mb.domain.errors.CASErrorKind;
import com.mb.domain.errors.LocalizedDomainError;
import com.mb.domain.notifier.NotifierType;

import kotlin.Unit;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineExceptionHandler;

import app.log.LogRouter;

public final class BaseExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final BaseViewModel viewModel;
    public final Function1<? super Throwable, Unit> onError;

    public BaseExceptionHandler(BaseViewModel baseViewModel, Function1<? super Throwable, Unit> oneArgFunction) {
        // Registered under the standard CoroutineExceptionHandler key, so a coroutine context
        // holds only one such handler at a time.
        super(CoroutineExceptionHandler.Key);
        this.viewModel = baseViewModel;
        this.onError = oneArgFunction;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        // Built before the type check, but only the non-CAS branch uses it.
        String caughtMessage = "Error caught " + throwable;
        if (throwable instanceof LocalizedDomainError.CASError) {
            LocalizedDomainError.CASError casError = (LocalizedDomainError.CASError) throwable;
            CASErrorKind kind = casError.getKind();
            // Example: serverError maps to 3 and shares the server-error log with cases 4 and 5,
            // while an unmapped kind maps to 0 and takes the default branch.
            switch (BaseErrorMapping.$SwitchMap$com$mb$domain$errors$CASErrorKind[kind.ordinal()]) {
                case 1:
                case 2:
                    LogRouter.log("BaseViewModel", "Unauthorized or forbidden error, logging out " + kind, NotifierType.EXTERNAL, (Exception) throwable);
                    this.viewModel.logout();
                    return;
                case 3:
                case 4:
                case 5:
                    LogRouter.log("BaseViewModel", "Server error: " + kind, NotifierType.EXTERNAL, (Exception) throwable);
                    break;
                default:
                    LogRouter.log("BaseViewModel", "error " + kind, NotifierType.EXTERNAL, (Exception) throwable);
                    break;
            }
        } else {
            // Non-CAS throwables are wrapped in a new Exception so the log call gets an Exception
            // even when the throwable is an Error.
            LogRouter.log("BaseViewModel", caughtMessage, NotifierType.EXTERNAL, new Exception(throwable));
        }
        this.onError.invoke(throwable);
    }
}
