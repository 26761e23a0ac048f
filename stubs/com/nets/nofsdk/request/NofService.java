/*
 * Stand-in for NETS Click's NOF SDK (not served, and its card page and payment servers can't be
 * reached here). initialize reads the CA certificate and contacts no server. Registration and Debit
 * answer failure, unpaid, unless a test's own call to respondWith sets the next success answer.
 */
package com.nets.nofsdk.request;

import android.app.Application;
import android.content.Context;

import com.nets.nofsdk.exception.ServiceAlreadyInitializedException;
import com.nets.nofsdk.exception.ServiceNotInitializedException;
import com.nets.nofsdk.model.PublicKeySet;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class NofService {
    private static boolean initialized;
    static boolean cardRegistered;
    private static String nextResponse;

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setSdkDebuggable(boolean debuggable) {
        // The stand-in has no debug output to switch.
    }

    public static void initialize(Context context, String netsClickUrl, String kmsUrl, String merchantId,
            String terminalId, PublicKeySet publicKeySet, int caResource,
            StatusCallback<String, String> statusCallback) throws ServiceAlreadyInitializedException {
        if (initialized) {
            throw new ServiceAlreadyInitializedException();
        }
        X509Certificate ca;
        try (InputStream in = context.getResources().openRawResource(caResource)) {
            ca = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (Exception e) {
            statusCallback.failure("CA certificate unreadable: " + e);
            return;
        }
        initialized = true;
        statusCallback.success("initialized for merchant " + merchantId + " with CA " + ca.getSubjectX500Principal());
    }

    /** Sets the next success answer of a Registration or Debit; for tests only. */
    public static void respondWith(String response) {
        nextResponse = response;
    }

    /** Forgets all state; for tests only. */
    public static void reset() {
        initialized = false;
        cardRegistered = false;
        nextResponse = null;
    }

    static void checkInitialized() throws ServiceNotInitializedException {
        if (!initialized) {
            throw new ServiceNotInitializedException();
        }
    }

    /** Answers the set success response once, else the given failure. */
    static boolean answer(StatusCallback<String, String> callback, String failure) {
        String response = nextResponse;
        nextResponse = null;
        if (response == null) {
            callback.failure(failure);
            return false;
        }
        callback.success(response);
        return true;
    }
}
