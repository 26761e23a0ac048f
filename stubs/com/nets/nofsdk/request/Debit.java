/* Stand-in for NETS Click's NOF SDK (not served, and its payment servers can't be reached here): a debit succeeds only on an answer set by NofService.respondWith. */
package com.nets.nofsdk.request;

import com.nets.nofsdk.exception.ServiceNotInitializedException;

public class Debit {
    public Debit(String data) {
    }

    public Debit(String data, String responseCode, String txnCryptogram) {
    }

    public void invoke(StatusCallback<String, String> callback) throws ServiceNotInitializedException {
        NofService.checkInitialized();
        NofService.answer(callback, "no NETS payment server here: not debited");
    }
}
