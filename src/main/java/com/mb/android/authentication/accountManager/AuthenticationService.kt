/*
 * Exposes an AccountAuthenticator's binder to the Android account framework, creating it lazily on
 * the first bind whose intent action matches; any other action gets null.
 */
package com.mb.android.authentication.accountManager

import android.app.Service
import android.content.Intent
import android.os.IBinder
import authenticator.AccountAuthenticator

class AuthenticationService : Service() {

    var accountAuthenticator: AccountAuthenticator? = null

    override fun onBind(intent: Intent): IBinder? {
        if (intent.action.equals("android.accounts.AccountAuthenticator")) {
            // Locking on the service stops two concurrent binds from each creating an
            // authenticator.
            synchronized(this) {
                if (accountAuthenticator == null) {
                    accountAuthenticator = AccountAuthenticator(this)
                }
                return accountAuthenticator!!.iBinder
            }
        }
        return null
    }
}
