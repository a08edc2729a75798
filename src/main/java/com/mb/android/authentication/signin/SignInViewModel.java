/*
 * Holds sign-in state as LiveData and routes sign-in failures. The static handleError logs every
 * throwable. It hands network and server CAS errors to a storage use case and writes the messages
 * of all other CAS errors into the email LiveData. Throwables that are not CAS errors are only
 * logged.
 */
package com.mb.android.authentication.signin;

import app.log.LogRouter;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.mb.android.base.BaseViewModel;
import com.mb.data.repositories.StorageRepo;
import com.mb.domain.entities.user.StorageUseCase;
import com.mb.domain.errors.CASErrorKind;
import com.mb.domain.errors.LocalizedDomainError;

import kotlin.Unit;

public final class SignInViewModel extends BaseViewModel {
    public final MutableLiveData errorLive = new MutableLiveData();
    public final MutableLiveData errorState = this.errorLive;
    public final MutableLiveData email = new MutableLiveData("");
    public final MutableLiveData emailLive = this.email;

    /**
     * The method is static and takes the view model as an argument. The use case runs in that view
     * model's scope, so its work is cancelled when the view model is cleared.
     */
    public static final void handleError(SignInViewModel viewModel, Throwable throwable) {
        LogRouter.log("SignInViewModel", "Error " + throwable.getLocalizedMessage());
        if (throwable instanceof LocalizedDomainError.CASError) {
            LocalizedDomainError.CASError casError = (LocalizedDomainError.CASError) throwable;
            CASErrorKind connectionError = CASErrorKind.connectionError;
            CASErrorKind kind = casError.errorKind;
            // Network and server failures are handed to the use case instead of being shown directly.
            if (kind == connectionError || kind == CASErrorKind.serverError || kind == CASErrorKind.connectionTimeout || kind == CASErrorKind.internalServerError) {
                // The callback is built with both the view model and the original throwable, so it
                // has both when the use case finishes.
                StorageRepo storageRepo = StorageRepo.Companion.getInstance();
                new StorageUseCase(storageRepo, 4).invoke(ViewModelKt.getViewModelScope(viewModel), Unit.INSTANCE, new SignInViewModel$handleError$1(viewModel, throwable));
                return;
            }
            LogRouter.log("SignInViewModel", "Error " + casError.getLocalizedMessage());
            viewModel.email.setValue(casError.getLocalizedMessage());
        }
    }
}
