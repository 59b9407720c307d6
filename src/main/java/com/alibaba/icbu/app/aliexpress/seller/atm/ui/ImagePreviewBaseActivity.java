package com.alibaba.icbu.app.aliexpress.seller.atm.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;

/** The base of the older IM's picture pages: the page's name, the picture shown and a back button. */
public class ImagePreviewBaseActivity extends BaseActivity {

    /** Closes the page. */
    protected final View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    public void setPageName(String pageName) {
        createPage(pageName);
    }

    /** Shows the picture of the file at the path. */
    public void showImage(ImageView imageView, String filePath) {
        showImage(imageView, BitmapFactory.decodeFile(filePath));
    }

    public void showImage(ImageView imageView, Bitmap bitmap) {
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
