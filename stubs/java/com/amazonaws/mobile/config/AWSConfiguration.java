// Stand-in for the AWS Android SDK class (AWS can't be reached here), written from the app's callers.
package com.amazonaws.mobile.config;

import android.content.Context;

// Keeps the resource id only; the configuration file is never read.
public class AWSConfiguration {
    private final int configResourceId;

    public AWSConfiguration(Context context, int configResourceId) {
        this.configResourceId = configResourceId;
    }
}
