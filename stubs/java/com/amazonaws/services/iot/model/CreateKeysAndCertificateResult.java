// Stand-in for the AWS Android SDK class (AWS can't be reached here), written from the app's callers.
package com.amazonaws.services.iot.model;

public class CreateKeysAndCertificateResult {
    private final String certificateId;
    private final String certificateArn;
    private final String certificatePem;
    private final KeyPair keyPair;

    /**
     * Values are fixed at construction here, whereas the SDK's result class has a no-argument
     * constructor and setters.
     */
    public CreateKeysAndCertificateResult(String certificateId, String certificateArn, String certificatePem, KeyPair keyPair) {
        this.certificateId = certificateId;
        this.certificateArn = certificateArn;
        this.certificatePem = certificatePem;
        this.keyPair = keyPair;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public String getCertificateArn() {
        return certificateArn;
    }

    public String getCertificatePem() {
        return certificatePem;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }
}
