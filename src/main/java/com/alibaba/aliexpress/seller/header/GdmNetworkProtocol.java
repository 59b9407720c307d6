/*
 * Names four network protocols, each tied to a fixed string flag from "0" through "3".
 */
package com.alibaba.aliexpress.seller.header;

public enum GdmNetworkProtocol {
    https("0"),spdy("1"),accs("2"),mtop("3");

    private String flag;
    GdmNetworkProtocol(String flag){
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}
