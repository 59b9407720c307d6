/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.album.entities;

import java.util.List;

/**
 * A named group of stickers.
 */
public class PasterGroup {

    private String name;
    private List<Paster> list;

    public String getName() {
        return name;
    }

    public List<Paster> getList() {
        return list;
    }
}
