/* Stand-in for NETS Click's NOF SDK (not served, and its card page and payment servers can't be reached here): a base key and the HPP keys by id. */
package com.nets.nofsdk.model;

import java.util.HashMap;
import java.util.Map;

public class PublicKeySet {
    private final PublicKeyComponent basePublicKey;
    private final Map<String, PublicKeyComponent> hppPublicKeys = new HashMap<>();

    public PublicKeySet(PublicKeyComponent basePublicKey) {
        this.basePublicKey = basePublicKey;
    }

    public void addHppPublicKey(String id, PublicKeyComponent component) {
        hppPublicKeys.put(id, component);
    }

    public PublicKeyComponent getBasePublicKey() {
        return basePublicKey;
    }

    public Map<String, PublicKeyComponent> getHppPublicKeys() {
        return hppPublicKeys;
    }
}
