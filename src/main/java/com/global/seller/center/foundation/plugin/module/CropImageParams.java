package com.global.seller.center.foundation.plugin.module;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * What the crop screen crops: the image (a data URL, a file or a remote address, by type), the crop
 * box's size and how it is fixed, the largest output and the saved file's format and quality.
 */
public class CropImageParams implements Serializable {

    public enum FixedRatio {
        fixedRatio, fixedSize, nonfixed
    }

    public boolean needClip = true;
    public String type;
    public String data;
    public int clipWidth = -1;
    public int clipHeight = -1;
    public int maxWidth = Integer.MAX_VALUE;
    public int maxHeight = Integer.MAX_VALUE;
    public boolean needInitCrop;
    public FixedRatio mFixedRatio = FixedRatio.nonfixed;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public int quality = 100;
}
