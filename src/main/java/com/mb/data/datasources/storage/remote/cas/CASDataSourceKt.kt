package com.mb.data.datasources.storage.remote.cas

import com.google.gson.Gson
import com.mb.data.datasources.storage.remote.cas.models.auth.ErrorResponseDTO
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.errors.CASErrorKind
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.errors.LocalizedDomainError.CASError
import com.mb.domain.notifier.NotifierType

import app.log.LogRouter

import java.io.IOException
import java.net.HttpURLConnection.HTTP_BAD_GATEWAY
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_CREATED
import java.net.HttpURLConnection.HTTP_FORBIDDEN
import java.net.HttpURLConnection.HTTP_GATEWAY_TIMEOUT
import java.net.HttpURLConnection.HTTP_GONE
import java.net.HttpURLConnection.HTTP_INTERNAL_ERROR
import java.net.HttpURLConnection.HTTP_NOT_IMPLEMENTED
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import java.net.HttpURLConnection.HTTP_OK
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import java.net.HttpURLConnection.HTTP_UNAVAILABLE
import java.net.HttpURLConnection.HTTP_VERSION
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

import retrofit2.Response

/**
 * Maps an error response DTO to the appropriate [LocalizedDomainError], or null if not recognized.
 */
fun mapErrorResponse(errorResponse: ErrorResponseDTO): LocalizedDomainError.CASError? {
    LogRouter.log("CASResponse", "error $errorResponse")
    // A missing description is the only case that returns null, which leaves the fallback to the
    // caller.
    val description = errorResponse.description ?: return null

    // Checks run in order and the first substring match wins, so a description containing several
    // phrases maps by the earliest one. A non-null description never yields null, because anything
    // unmatched becomes thirdPartyError.
    return when {
        description.contains(other = "The credentials provided were invalid", ignoreCase = true) -> {
            CASError(CASErrorKind.wrongCredentials)
        }
        description.contains(other = "The authorization header does not contain a valid oauth client id and secret", ignoreCase = true) -> {
            CASError(CASErrorKind.unauthorizedResponse)
        }
        // This matches any description containing the word, so it must stay after the more
        // specific phrases above.
        description.contains(other = "unauthorized", ignoreCase = true) -> {
            CASError(CASErrorKind.unauthorizedResponse)
        }
        description.contains(other = "Please provide a username and password", ignoreCase = true) -> {
            CASError(CASErrorKind.emptyCredentials)
        }
        // Any description mentioning "login" maps to userAlreadyRegistered, and later checks whose
        // text also contains it are never reached.
        description.contains(other = "login", ignoreCase = true) -> {
            CASError(CASErrorKind.userAlreadyRegistered)
        }
        description.contains(other = "Incorrect username or password", ignoreCase = true) -> {
            CASError(CASErrorKind.wrongPassword)
        }
        description.contains(other = "firstName", ignoreCase = true) -> {
            CASError(CASErrorKind.wrongName)
        }
        description.contains(other = "lastName", ignoreCase = true) -> {
            CASError(CASErrorKind.wrongName)
        }
        description.contains(other = "User does not exist", ignoreCase = true) -> {
            CASError(CASErrorKind.userNotFound)
        }
        description.contains(other = "Invalid email address", ignoreCase = true) -> {
            CASError(CASErrorKind.invalidEmail)
        }
        description.contains(other = "forbidden", ignoreCase = true) -> {
            CASError(CASErrorKind.forbiddenRequest)
        }
        description.contains(other = "User already exists", ignoreCase = true) -> {
            CASError(CASErrorKind.userAlreadyRegistered)
        }
        else -> {
            CASError(CASErrorKind.thirdPartyError)
        }
    }
}

/**
 * Safely parses an error response body into an [ErrorResponseDTO].
 *
 * If reading or parsing the body fails, falls back to the HTTP status message.
 */
fun parseErrorResponse(response: Response<*>): ErrorResponseDTO {
    // This is read before the try so the catch can still fall back to the status line.
    val rawResponse = response.raw()
    var errorBody: String? = null
    return try {
        errorBody = response.errorBody()?.string()
        val errorResponse = if (!errorBody.isNullOrEmpty()) {
            // Malformed JSON throws and lands in the catch. A JSON null literal yields null, which
            // is handled below.
            Gson().fromJson(errorBody, ErrorResponseDTO::class.java)
        } else {
            // An empty body falls back to the status line. For example, a 403 passes "403" as the
            // second field.
            ErrorResponseDTO(rawResponse.message, rawResponse.code.toString())
        }
        when {
            // mapErrorResponse turns this description into unauthorizedResponse.
            errorResponse == null && rawResponse.code == 401 -> {
                ErrorResponseDTO("unauthorized")
            }
            errorResponse == null -> {
                ErrorResponseDTO(rawResponse.message)
            }
            else -> errorResponse
        }
    } catch (e: Exception) {
        // OkHttp leaves the message empty for HTTP/2 responses, so the body or the exception text
        // is used instead.
        val message = rawResponse.message
        if (message.isNotEmpty()) ErrorResponseDTO(message)
        else ErrorResponseDTO(errorBody ?: e.message)
    }
}

/**
 * Executes a CAS API call with centralized error handling.
 *
 * Catches connectivity errors (timeout, unknown host, IO) and parsing errors,
 * then delegates HTTP status code handling to [handleResponse].
 */
suspend fun <T> executeEndpoint(api: CASApi2, call: suspend () -> Response<T>): T? {
    // SocketTimeoutException and UnknownHostException are IOException subclasses, so they must be
    // caught before it. Exceptions of any other type, including those thrown by handleResponse,
    // pass through unless they match one of these.
    return try {
        // The api argument is used only in this log line.
        LogRouter.log("CASResponse", "response get $api")
        val response = call()
        handleResponse(response)
    } catch (e: SocketTimeoutException) {
        LogRouter.log("CASResponse", "SocketTimeoutException ${e.message}")
        throw CASError(CASErrorKind.connectionError)
    } catch (e: UnknownHostException) {
        LogRouter.log("CASResponse", "UnknownHostException ${e.message}")
        throw CASError(CASErrorKind.connectionError)
    } catch (e: CancellationException) {
        throw e
    } catch (e: IllegalStateException) {
        LogRouter.log("CASResponse", "IllegalStateException ${e.message}")
        throw CASError(CASErrorKind.parsingError)
    } catch (e: IOException) {
        LogRouter.log("CASResponse", "IOException ${e.message}")
        throw CASError(CASErrorKind.connectionError)
    }
}

/**
 * Maps an HTTP [Response] to either a success result or a typed [LocalizedDomainError.CASError].
 *
 * This is the central mapping point from CAS HTTP status codes to domain errors:
 * - 200/201 → returns body
 * - 204 → returns null
 * - 403 → parses error description, maps to specific [CASErrorKind]
 * - 410 → [CASErrorKind.gone]
 * - 400 → [CASErrorKind.badRequest]
 * - 401 → [CASErrorKind.unauthorizedResponse]
 * - 501 → [CASErrorKind.serverError]
 * - 504 → [CASErrorKind.connectionTimeout]
 * - other 5xx → [CASErrorKind.internalServerError]
 * - other 2xx → returns body
 * - anything else → error mapped from the description, or null
 */
suspend fun <T> handleResponse(response: Response<T>): T? {
    val rawResponse = response.raw()

    LogRouter.log("CASResponse", "response get ${rawResponse.message}, code = ${rawResponse.code}")

    return when (rawResponse.code) {
        // 200 - OK - Standard response for successful requests
        // 201 - Created - For POST requests that create a resource
        HTTP_OK, HTTP_CREATED -> {
            response.body()
        }

        // 204 - No Content - Request succeeded but there is no data to return
        HTTP_NO_CONTENT -> {
            // Callers cannot tell this null apart from the null returned at the end for an
            // unrecognized error.
            null
        }

        // 401 - Unauthorized - Access is denied due to invalid credentials
        HTTP_UNAUTHORIZED -> {
            LogRouter.log("CASResponse", "unauthorized")
            throw CASError(CASErrorKind.unauthorizedResponse)
        }

        // 403 - Forbidden - The server understood the request but refuses to authorize it
        HTTP_FORBIDDEN -> {
            val errorResponse = parseErrorResponse(response)
            LogRouter.log("CASResponse", "forbidden with error $errorResponse")
            val error = mapErrorResponse(errorResponse)
            if (error != null) {
                throw error
            } else {
                throw CASError(CASErrorKind.forbiddenRequest)
            }
        }

        // 410 - Gone - The resource requested is no longer available (permanently deleted)
        HTTP_GONE -> {
            LogRouter.log("CASResponse", "gone")
            throw CASError(CASErrorKind.gone)
        }

        // 400 - Bad Request - The server cannot process the request due to client error
        HTTP_BAD_REQUEST -> {
            throw CASError(CASErrorKind.badRequest)
        }

        // 500 - Internal Server Error - Generic error on the server
        // 502 - Bad Gateway - Server received an invalid response from upstream server
        // 503 - Service Unavailable - Server is currently unavailable (maintenance or overload)
        // 505 - HTTP Version Not Supported - Server does not support the HTTP protocol version
        HTTP_INTERNAL_ERROR, HTTP_BAD_GATEWAY, HTTP_UNAVAILABLE, HTTP_VERSION, 506, 507, 508 -> {
            // This sets the global server error flag before throwing, and the 501 branch sets it
            // too.
            AppGlobals.hasServerError = true
            throw CASError(CASErrorKind.internalServerError)
        }

        // 510 and 511 have no HttpURLConnection constant and behave like the branch above.
        510, 511 -> {
            AppGlobals.hasServerError = true
            throw CASError(CASErrorKind.internalServerError)
        }

        // 501 - Not Implemented - The server does not support the functionality required
        HTTP_NOT_IMPLEMENTED -> {
            // This is the only 5xx branch that reads the body and reports the endpoint URL through
            // the external notifier.
            AppGlobals.hasServerError = true
            val errorResponse = parseErrorResponse(response)
            LogRouter.log(
                "CAS error",
                "endpoint=${rawResponse.request.url}, error=${errorResponse.description}",
                NotifierType.EXTERNAL,
                Exception(errorResponse.description),
            )
            throw CASError(CASErrorKind.serverError)
        }

        // 504 - Gateway Timeout - Server acting as gateway didn't receive a timely response
        HTTP_GATEWAY_TIMEOUT -> {
            throw CASError(CASErrorKind.connectionTimeout)
        }

        // Default case - Try to parse error details for known issues
        else -> {
            // This branch is reached by 3xx codes, by 4xx codes such as 404, and by 2xx codes
            // other than 200, 201 and 204, whose bodies are returned.
            if (response.isSuccessful) return response.body()
            LogRouter.log("CASResponse", "analyze the error,  ${rawResponse.code}, message = ${rawResponse.message}")

            val errorResponse = parseErrorResponse(response)
            val error = mapErrorResponse(errorResponse)

            if (error != null) {
                LogRouter.log("CASResponse", "throw error $error")
                throw error
            }
            // This is null only when mapErrorResponse finds no description, for example a 404
            // whose parsed body has none.
            null
        }
    }
}
