/* Stand-in for NETS Click's NOF SDK (not served, and its card page and payment servers can't be reached here): one RSA public key. */
package com.nets.nofsdk.model;

public class PublicKeyComponent {
    private final String index;
    private final String exponent;
    private final String modulus;

    public PublicKeyComponent(String index, String exponent, String modulus) {
        this.index = index;
        this.exponent = exponent;
        this.modulus = modulus;
    }

    public String getIndex() {
        return index;
    }
}
