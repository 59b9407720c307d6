/*
 * Holds stickers as its children and keeps at most one of them selected. select walks the current
 * StickerView children and marks only the one passed in.
 */
package com.global.seller.center.home.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/** The layer that holds the stickers added to the picture; one of them is selected at a time. */
public class StickerViewLayout extends RelativeLayout {

    public StickerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<StickerView> getStickerViewList() {
        // A new list is built on each call, in child order, and skips any child that is not a
        // StickerView; changing it does not change the layout.
        List<StickerView> stickers = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof StickerView) {
                stickers.add((StickerView) child);
            }
        }
        return stickers;
    }

    void select(StickerView sticker) {
        for (StickerView each : getStickerViewList()) {
            // The match is by identity, so passing a view that is not a child clears every
            // selection.
            each.setSelected(each == sticker);
        }
    }
}
