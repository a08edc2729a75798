// Stand-in for the AWS Android SDK class (AWS can't be reached here), written from the app's callers.
package com.amazonaws.mobileconnectors.iot;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

// Entries live in memory, keyed by path/name and alias; nothing is written to disk.
public final class AWSIotKeystoreHelper {
    private static final Map<String, String[]> ENTRIES = new HashMap<>();

    private AWSIotKeystoreHelper() {
    }

    private static String key(String alias, String keystorePath, String keystoreName) {
        return keystorePath + "/" + keystoreName + "#" + alias;
    }

    public static synchronized boolean keystoreContainsAlias(String certId, String keystorePath, String keystoreName, String keystorePassword) {
        return certId != null && ENTRIES.containsKey(key(certId, keystorePath, keystoreName));
    }

    public static synchronized KeyStore getIotKeystore(String certId, String keystorePath, String keystoreName, String keystorePassword) {
        if (!keystoreContainsAlias(certId, keystorePath, keystoreName, keystorePassword)) {
            return null;
        }
        try {
            // Returns an empty keystore, because the stored PEM strings are never loaded into it,
            // whereas the SDK's helper returns one holding the saved certificate and private key
            // under the alias.
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, null);
            return keyStore;
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void saveCertificateAndPrivateKey(String certId, String certPem, String keyPem, String keystorePath, String keystoreName, String keystorePassword) {
        if (certId == null || certPem == null || keyPem == null) {
            throw new IllegalArgumentException("certId, certPem and keyPem are required");
        }
        ENTRIES.put(key(certId, keystorePath, keystoreName), new String[] {certPem, keyPem});
    }

    public static synchronized void deleteKeystoreAlias(String certId, String keystorePath, String keystoreName, String keystorePassword) {
        ENTRIES.remove(key(certId, keystorePath, keystoreName));
    }

    static synchronized void clear() {
        ENTRIES.clear();
    }
}
