/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.album.entities;

import android.graphics.Bitmap;

import com.taobao.android.pissarro.util.GPUImageFilterTools;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter that the edit page offers: its type and a thumbnail of the picture with it applied.
 */
public class FilterEffect {

    private final GPUImageFilterTools.FilterType type;
    private Bitmap effectBitmap;

    public FilterEffect(GPUImageFilterTools.FilterType type) {
        this.type = type;
    }

    /** Each filter type, the plain one first. */
    public static List<FilterEffect> getDefaultFilters() {
        List<FilterEffect> effects = new ArrayList<>();
        for (GPUImageFilterTools.FilterType type : GPUImageFilterTools.FilterType.values()) {
            effects.add(new FilterEffect(type));
        }
        return effects;
    }

    public GPUImageFilterTools.FilterType getType() {
        return type;
    }

    public Bitmap getEffectBitmap() {
        return effectBitmap;
    }

    public void setEffectBitmap(Bitmap effectBitmap) {
        this.effectBitmap = effectBitmap;
    }
}
