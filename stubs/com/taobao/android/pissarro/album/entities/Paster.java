/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.album.entities;

/**
 * A sticker: the link of its picture.
 */
public class Paster {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
