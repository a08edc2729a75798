/*
 * Stores and reads the signed-in account through Android's AccountManager, treating the first
 * account of the app's account type as the current one. addAccount creates that account when none
 * exists, keeps the refresh token as its password and sets the access token as the "authtoken"
 * auth token, which fetchAuthToken reads back. The suspend methods wrap AccountManager callbacks
 * in suspendCancellableCoroutine, and each path resumes exactly once.
 */
package com.mb.data.datasources.storage.local.accountmanager

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.os.Bundle

import androidx.annotation.RequiresPermission

import com.mb.android.R
import com.mb.domain.architecture.AppGlobals

import java.io.IOException

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

object AccountManagerDataSource {

    const val REFRESH_TOKEN = "REFRESH_TOKEN"

    @RequiresPermission(allOf = [Manifest.permission.GET_ACCOUNTS])
    fun addAccount(accountName: String, tokens: Pair<String, String>, guest: Boolean = false) {
        val authenticatedAccount = AccountManager.get(AppGlobals.application)
        var account = getCurrentAccount()
        if (account == null) {
            account = Account(
                accountName,
                AppGlobals.application.getString(R.string.auth_account_type)
            )
            authenticatedAccount.addAccountExplicitly(
                account,
                tokens.second, // refresh code
                null
            )
        }
        // This runs on both paths, so a repeat call refreshes the stored access token on the
        // existing account.
        authenticatedAccount.setAuthToken(account, "authtoken", tokens.first) // access code
    }

    @RequiresPermission(allOf = [Manifest.permission.GET_ACCOUNTS])
    suspend fun fetchAuthToken(): String? {
        return suspendCancellableCoroutine { continuation ->
            val authenticatedAccount = AccountManager.get(AppGlobals.application)
            val account = getCurrentAccount()
            if (account != null) {
                // With notifyAuthFailure false, no notification is posted; if the authenticator
                // needs the user, the bundle holds an intent instead of KEY_AUTHTOKEN and the
                // result is null. A null handler delivers the callback on the main thread.
                authenticatedAccount.getAuthToken(
                    account,
                    "authtoken",
                    null,
                    false,
                    { future ->
                        var bundle: Bundle? = null
                        // On failure the bundle stays null and the continuation is resumed with null below
                        try {
                            // The callback runs once the future is done, so reading result does
                            // not wait; it rethrows the failures caught below.
                            bundle = future?.result
                        } catch (e: OperationCanceledException) {
                            bundle = null
                        } catch (e: IOException) {
                            bundle = null
                        } catch (e: AuthenticatorException) {
                            bundle = null
                        }
                        val authToken: String? = bundle?.getString(AccountManager.KEY_AUTHTOKEN)
                        if (authToken != null) {
                            continuation.resume(authToken)
                        } else {
                            continuation.resume(null)
                        }
                    },
                    null
                )
            } else {
                continuation.resume(null)
            }
        }
    }

    @RequiresPermission(allOf = [Manifest.permission.GET_ACCOUNTS])
    fun getCurrentAccount(): Account? {
        val authenticatedAccount = AccountManager.get(AppGlobals.application)
        val accounts = authenticatedAccount.getAccountsByType(
            AppGlobals.application.getString(R.string.auth_account_type)
        )
        return if (accounts.isEmpty()) {
            null
        } else {
            accounts[0]
        }
    }

    @RequiresPermission(allOf = [Manifest.permission.GET_ACCOUNTS])
    suspend fun invalidateAccount(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val authenticatedAccountManager = AccountManager.get(AppGlobals.application)
            val account = getCurrentAccount()
            if (account != null) {
                // The cached token is peeked without contacting the authenticator, then
                // invalidated before the account itself is removed.
                val token = authenticatedAccountManager.peekAuthToken(account, "authtoken")
                authenticatedAccountManager.invalidateAuthToken(account.type, token)
                authenticatedAccountManager.removeAccount(
                    account,
                    null,
                    {
                        // The removal future's result is not read; completion alone resumes with
                        // true, as the no-account branch does.
                        continuation.resume(true)
                    },
                    null
                )
            } else {
                continuation.resume(true)
            }
        }
    }

    @RequiresPermission(allOf = [Manifest.permission.GET_ACCOUNTS])
    suspend fun updateAccount(accountName: String): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val authenticatedAccountManager = AccountManager.get(AppGlobals.application)
            val account = getCurrentAccount()
            if (account != null) {
                // The renamed Account in the future is not read; true is returned once the
                // callback fires.
                authenticatedAccountManager.renameAccount(
                    account,
                    accountName,
                    {
                        continuation.resume(true)
                    },
                    null
                )
            } else {
                continuation.resume(true)
            }
        }
    }
}
