/*
 * Declares an empty type with no fields, methods or constructors.
 */
package com.taobao.qianniu.qap.app.weex.upload.image;

public class FS2UploadRes {
}
