/*
 * Lists account and request failures, from bad credentials and registration clashes to network,
 * timeout and HTTP-status problems, and turns each into a user-facing message. The description
 * getter first touches AppGlobals.application and then reads a string resource through
 * AppContext.context(), so it should only be read once the application context exists.
 * LocalizedDomainError.CASError wraps these kinds and returns this description as its localized
 * message. Because the when has no else branch, adding a constant without its own branch will not
 * compile.
 */
package com.mb.domain.errors

import com.google.android.gms.measurement.internal.AppContext
import com.mb.domain.architecture.AppGlobals
import resources.StringResources

enum class CASErrorKind : ErrorKind {
    unauthorizedResponse,
    connectionError,
    parsingError,
    wrongCredentials,
    emptyCredentials,
    userAlreadyRegistered,
    wrongPassword,
    wrongName,
    userNotFound,
    invalidEmail,
    internalServerError,
    connectionTimeout,
    badRequest,
    forbiddenRequest,
    gone,
    serverError,
    thirdPartyError;

    override val localizedDescription: String
        get() {
            // Loads the application holder before resolving the string
            AppGlobals.application
            // The string is fetched again on each read rather than cached, so it always comes from
            // the resources of the current context.
            return when (this) {
                unauthorizedResponse -> AppContext.context().getString(StringResources.cas_error_unauthorized)
                connectionError -> AppContext.context().getString(StringResources.cas_error_no_internet)
                parsingError -> AppContext.context().getString(StringResources.cas_error_wrong_entity_parsing)
                wrongCredentials -> AppContext.context().getString(StringResources.cas_error_wrong_credentials)
                emptyCredentials -> AppContext.context().getString(StringResources.cas_error_empty_credentials)
                userAlreadyRegistered -> AppContext.context().getString(StringResources.cas_error_user_exists)
                wrongPassword -> AppContext.context().getString(StringResources.cas_error_wrong_password)
                wrongName -> AppContext.context().getString(StringResources.cas_error_wrong_name)
                userNotFound -> AppContext.context().getString(StringResources.cas_error_email_not_found)
                invalidEmail -> AppContext.context().getString(StringResources.cas_error_invalid_email)
                internalServerError -> AppContext.context().getString(StringResources.cas_error_internal_server_error)
                connectionTimeout -> AppContext.context().getString(StringResources.cas_error_connection_timeout)
                // badRequest, forbiddenRequest and gone use the shared domain_error strings
                // instead of cas_error ones, so changing those texts also changes other error
                // kinds that use them.
                badRequest -> AppContext.context().getString(StringResources.domain_error_error_bad_request)
                forbiddenRequest -> AppContext.context().getString(StringResources.domain_error_forbidden_request)
                gone -> AppContext.context().getString(StringResources.domain_error_gone)
                // serverError and internalServerError are separate constants with separate
                // resources, so the two need different texts.
                serverError -> AppContext.context().getString(StringResources.cas_error_cognito_error)
                // thirdPartyError also uses a domain-level resource, not a cas_error one.
                thirdPartyError -> AppContext.context().getString(StringResources.domain_third_party_error)
            }
        }
}
