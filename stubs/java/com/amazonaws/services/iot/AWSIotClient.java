// Stand-in for the AWS Android SDK class (AWS can't be reached here), written from the app's callers.
package com.amazonaws.services.iot;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateRequest;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateResult;
import com.amazonaws.services.iot.model.KeyPair;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;

// Keys are generated locally. No X.509 certificate is issued: certificatePem holds the public key PEM.
public class AWSIotClient {
    /**
     * These three are only stored; the real client uses them to sign each request and send it to
     * AWS.
     */
    private final AWSCredentialsProvider credentialsProvider;
    private String endpoint;
    private Region region;

    public AWSIotClient(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    /**
     * The request is ignored, so setAsActive has no effect here, whereas the AWS IoT service
     * activates the new certificate when it is true.
     */
    public CreateKeysAndCertificateResult createKeysAndCertificate(CreateKeysAndCertificateRequest request) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            java.security.KeyPair pair = generator.generateKeyPair();
            byte[] publicKey = pair.getPublic().getEncoded();
            StringBuilder id = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(publicKey)) {
                id.append(String.format("%02x", b));
            }
            return new CreateKeysAndCertificateResult(id.toString(),
                    "arn:aws:iot:local:000000000000:cert/" + id,
                    pem("PUBLIC KEY", publicKey),
                    new KeyPair(pem("PRIVATE KEY", pair.getPrivate().getEncoded())));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String pem(String label, byte[] der) {
        return "-----BEGIN " + label + "-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(der)
                + "\n-----END " + label + "-----\n";
    }
}
