/* Stand-in for NETS Click's NOF SDK (not served, and its payment servers can't be reached here): removes the card that a registration registered. */
package com.nets.nofsdk.request;

import com.nets.nofsdk.exception.CardNotRegisteredException;
import com.nets.nofsdk.exception.ServiceNotInitializedException;

public class Deregistration {
    public void invoke(StatusCallback<String, String> callback)
            throws CardNotRegisteredException, ServiceNotInitializedException {
        NofService.checkInitialized();
        if (!NofService.cardRegistered) {
            throw new CardNotRegisteredException();
        }
        NofService.cardRegistered = false;
        callback.success("card deregistered");
    }
}
