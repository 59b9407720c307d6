/*
 * Gives each of four protocol constants a fixed string flag, "0" to "3", in declaration order.
 */
package com.bralelix.seller.android.order.header;

public enum  GdmNetworkProtocol {
    https("0"),
    spdy("1"),
    accs("2"),
    mtop("3");

    private String flag;

    private GdmNetworkProtocol(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}
