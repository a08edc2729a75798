package com.mb.android.base;

import com.mb.domain.errors.CASErrorKind;
import com.mb.domain.errors.LocalizedDomainError;
import com.mb.domain.notifier.NotifierType;

import functions.OneArgFunction;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import app.log.LogRouter;

/**
 * Logs coroutine failures and then passes them to onError. Unauthorized or forbidden errors log
 * out instead.
 */
public final class BaseExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final BaseViewModel viewModel;
    public final OneArgFunction onError;

    public BaseExceptionHandler(BaseViewModel baseViewModel, OneArgFunction oneArgFunction) {
        super(CoroutineExceptionHandler.Key);
        this.viewModel = baseViewModel;
        this.onError = oneArgFunction;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        String caughtMessage = "Error caught " + throwable;
        if (throwable instanceof LocalizedDomainError.CASError) {
            LocalizedDomainError.CASError casError = (LocalizedDomainError.CASError) throwable;
            CASErrorKind kind = casError.errorKind;
            // This switch uses raw ordinals, so reordering CASErrorKind changes which kinds take
            // each branch.
            switch (kind.ordinal()) {
                case 0:
                case 13:
                    LogRouter.log("BaseViewModel", "Unauthorized or forbidden error, logging out " + kind, NotifierType.EXTERNAL, (Exception) throwable);
                    // Returns before onError, so the callback never sees these errors.
                    this.viewModel.logout();
                    return;
                case 10:
                case 11:
                case 15:
                    LogRouter.log("BaseViewModel", "Server error: " + kind, NotifierType.EXTERNAL, (Exception) throwable);
                    break;
                default:
                    LogRouter.log("BaseViewModel", "error " + kind, NotifierType.EXTERNAL, (Exception) throwable);
                    break;
            }
        } else {
            // Wrapped so any Throwable, including an Error, fits the Exception parameter.
            LogRouter.log("BaseViewModel", caughtMessage, NotifierType.EXTERNAL, new Exception(throwable));
        }
        // Reached on every path except the logout branch.
        this.onError.invoke(throwable);
    }
}
