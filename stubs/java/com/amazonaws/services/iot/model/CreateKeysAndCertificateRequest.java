// Stand-in for the AWS Android SDK class (AWS can't be reached here), written from the app's callers.
package com.amazonaws.services.iot.model;

public class CreateKeysAndCertificateRequest {
    private Boolean setAsActive;

    public void setSetAsActive(Boolean setAsActive) {
        this.setAsActive = setAsActive;
    }
}
