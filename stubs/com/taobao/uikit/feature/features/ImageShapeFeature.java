// Stand-in for the UI kit's shape feature of an image view (the maker's widget library): the
// feature whose type the shaped image views take off their view.
package com.taobao.uikit.feature.features;

import android.widget.ImageView;

public class ImageShapeFeature extends AbsFeature<ImageView> {
}
