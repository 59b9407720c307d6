// Stand-in for the Phenix image library's cached answer (the maker's library): the bytes of a
// picture as a stream, and their length.
package com.taobao.phenix.entity;

import java.io.InputStream;

public class ResponseData {
    public final InputStream inputStream;
    public final int length;

    public ResponseData(InputStream inputStream, int length) {
        this.inputStream = inputStream;
        this.length = length;
    }
}
