/*
 * Provides the TLS platform hooks. Socket setup and protocol queries go to the first adapter, from
 * a preference-ordered list filtered by isSupported, whose matchesSocket accepts the socket.
 * Certificate chains are cleaned through Android's X509TrustManagerExtensions when the trust
 * manager can be wrapped, and otherwise through a basic cleaner over the trust root index.
 * createCloseGuard opens a CloseGuard and logCloseableLeak warns if that guard is still open. The
 * object passed to logCloseableLeak must therefore be one that createCloseGuard returned.
 */
package app.tls

import android.annotation.SuppressLint
import android.net.http.X509TrustManagerExtensions
import android.security.NetworkSecurityPolicy
import android.util.CloseGuard
import chaincleaner.BasicChainCleaner
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import remote.CertChainCleaner
import socket.ExtensionsChainCleaner
import socket.FallbackAdapterFactory
import socket.LazySocketAdapter
import socket.PlatformSocketAdapter
import socket.SocketAdapterFactories
import socket.TlsSocketAdapter

/**
 * Platform that delegates TLS socket handling to the first matching socket adapter
 * and cleans certificate chains with Android's trust manager extensions when available.
 */
@SuppressLint("Override")
class AndroidTlsPlatform : TlsPlatform() {
    // Adapters in order of preference; unsupported ones are dropped.
    private val providers: (ArrayList<TlsSocketAdapter>) = arrayOf(
            if (ServiceLocator.isPlatformSupported()) PlatformSocketAdapter(1) else null,
            LazySocketAdapter(SocketAdapterFactories.primary),
            LazySocketAdapter(PlatformSocketAdapter.FACTORY),
            LazySocketAdapter(FallbackAdapterFactory.INSTANCE)).filterNotNull()
            .filter { it.isSupported() }
            .toCollection(ArrayList<TlsSocketAdapter>())

    /**
     * The extensions constructor throws IllegalArgumentException for a trust manager it cannot
     * wrap. That exception is caught and turned into null, which selects the basic cleaner.
     */
    override fun buildCertificateChainCleaner(trustManager: X509TrustManager): CertChainCleaner {
        val x509TrustManagerExtensions = try {
            X509TrustManagerExtensions(trustManager)
        } catch (e: IllegalArgumentException) {
            null
        }

        return if (x509TrustManagerExtensions != null) {
            ExtensionsChainCleaner(trustManager, x509TrustManagerExtensions)
        } else {
            // Falls back when the trust manager cannot be wrapped in the Android extensions
            BasicChainCleaner(buildTrustRootIndex(trustManager))
        }
    }

    @SuppressLint("NewApi")
    override fun configureTlsExtensions(
            sslSocket: SSLSocket,
            hostname: String?,
            protocols: List<String>
    ) {
        // When no adapter matches, nothing happens and the socket is left without TLS extensions.
        providers.firstOrNull { it.matchesSocket(sslSocket) }
                ?.configureTlsExtensions(sslSocket, hostname, protocols)
    }

    @SuppressLint("NewApi")
    override fun getSelectedProtocol(socket: SSLSocket): String? {
        // Returns null both when no adapter matches and when the matching adapter reports no
        // protocol.
        return providers.firstOrNull { it.matchesSocket(socket) }?.getSelectedProtocol(socket)
    }

    /**
     * The string passed to open names the close call, so a later warnIfOpen mentions
     * response.body().close() in its warning.
     */
    override fun createCloseGuard(): Any = CloseGuard().apply {
        open("response.body().close()")
    }

    @SuppressLint("NewApi")
    override fun isCleartextTrafficPermitted2(hostname: String): Boolean =
            NetworkSecurityPolicy.getInstance()
                    .isCleartextTrafficPermitted(hostname)

    override fun logCloseableLeak(closeableObject: Any?, message: String) {
        // The cast throws for null or for anything other than the CloseGuard made by
        // createCloseGuard.
        val closeGuard = closeableObject as CloseGuard
        closeGuard.warnIfOpen()
    }

    companion object {
        /**
         * This is evaluated once, when the companion is first used. It is separate from the
         * per-instance check made while building the providers list.
         */
        val supported = ServiceLocator.isPlatformSupported()
    }
}
