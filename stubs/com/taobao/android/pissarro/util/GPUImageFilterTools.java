/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.util;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/**
 * The edit page's filters, by type, on the image filter library.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL, VIVID, BRIGHT, CONTRAST, MONO
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case VIVID:
                return new GPUImageSaturationFilter(1.6f);
            case BRIGHT:
                return new GPUImageBrightnessFilter(0.15f);
            case CONTRAST:
                return new GPUImageContrastFilter(1.5f);
            case MONO:
                GPUImageFilterGroup group = new GPUImageFilterGroup();
                group.addFilter(new GPUImageSaturationFilter(0f));
                group.addFilter(new GPUImageContrastFilter(1.2f));
                return group;
            default:
                return new GPUImageFilter();
        }
    }
}
