/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.album.entities;

import com.taobao.android.alinnkit.posture.PostureMatchTemplate;

/**
 * A pose that the camera can wait for: its template for the detector, its icon and the outline
 * laid over the preview.
 */
public class Posture {

    private final PostureMatchTemplate template;
    private final String icon;
    private final String mask;

    public Posture(PostureMatchTemplate template, String icon, String mask) {
        this.template = template;
        this.icon = icon;
        this.mask = mask;
    }

    public PostureMatchTemplate getTemplate() {
        return template;
    }

    public String getIcon() {
        return icon;
    }

    public String getMask() {
        return mask;
    }
}
