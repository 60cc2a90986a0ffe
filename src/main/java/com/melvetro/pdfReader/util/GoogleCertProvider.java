package com.melvetro.pdfReader.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.security.ProviderInstaller;

/**
 * Updates the security provider through Google Play services, so that older devices can open
 * HTTPS connections. Failures are ignored and the old provider stays.
 */
public class GoogleCertProvider {
    public static void install(Context context) {
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (Exception e) {
            Log.w("GoogleCertProvider", "security provider not updated: " + e);
        }
    }
}
