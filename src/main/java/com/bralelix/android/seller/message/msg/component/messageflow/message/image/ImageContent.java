/*
 * Serializable description of an image message: storage and display URLs plus pixel width and
 * height, set through three constructors.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.image;

import java.io.Serializable;

public class ImageContent implements Serializable {
    public String ossUrl;
    public String imageUrl;
    public int width;
    public int height;
    public String localUrl;
    public String imageBigUrl;
    public String webImgUrl;
    
    /**
     * imageUrl, localUrl, imageBigUrl and webImgUrl stay null here; no constructor sets the last
     * two.
     */
    public ImageContent(String ossUrl, int width, int height) {
        this.ossUrl = ossUrl;
        this.width = width;
        this.height = height;
    }
    
    public ImageContent(String ossUrl,String imageUrl, int width, int height) {
        this.ossUrl = ossUrl;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }
    
    /**
     * Takes localUrl first, ahead of ossUrl, unlike the other constructors, which start with
     * ossUrl.
     */
    public ImageContent(String localUrl, String ossUrl,String imageUrl, int width, int height) {
        this.ossUrl = ossUrl;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.localUrl = localUrl;
    }
}
