// Stand-in for the scan SDK's code kinds (the maker's): QR codes and product bar codes.
package com.taobao.ma.common.result;

public enum MaType {
    QR,
    PRODUCT
}
