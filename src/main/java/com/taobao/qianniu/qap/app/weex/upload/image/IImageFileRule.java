package com.taobao.qianniu.qap.app.weex.upload.image;

/** The upload rule for images: the file kinds it takes. */
public interface IImageFileRule {

    String[] extensions = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
}
