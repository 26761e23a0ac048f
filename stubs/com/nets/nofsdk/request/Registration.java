/* Stand-in for NETS Click's NOF SDK (not served, and its card page can't be reached here): a registration succeeds only on an answer set by NofService.respondWith. */
package com.nets.nofsdk.request;

import com.nets.nofsdk.exception.ServiceNotInitializedException;

public class Registration {
    public Registration(String deviceId, String data) {
    }

    public void invoke(StatusCallback<String, String> callback) throws ServiceNotInitializedException {
        NofService.checkInitialized();
        if (NofService.answer(callback, "no NETS card page here: card not registered")) {
            NofService.cardRegistered = true;
        }
    }
}
