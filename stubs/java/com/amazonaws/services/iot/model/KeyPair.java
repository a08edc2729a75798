// Stand-in for the AWS Android SDK class (AWS can't be reached here), written from the app's callers.
package com.amazonaws.services.iot.model;

public class KeyPair {
    private final String privateKey;

    public KeyPair(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }
}
