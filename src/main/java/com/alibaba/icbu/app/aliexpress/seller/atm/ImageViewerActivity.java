/*
 * Shows an image whose path string comes in the "_data" extra, with back and save buttons. It
 * finishes at once when the extras are missing or the path is empty; otherwise back uses the
 * inherited backListener and save receives the same path that is displayed.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.ui.ImagePreviewBaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;

public class ImageViewerActivity extends ImagePreviewBaseActivity {
    private View backButton;
    private View saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atm_img_view);
        setPageName("atmimageview");
        Bundle intentData = getIntent().getExtras();
        if (intentData == null) {
            finish();
            return;
        }

        String filePath = intentData.getString("_data");
        if (StringUtil.isEmpty(filePath)) {
            finish();
            return;
        }

        backButton = findViewById(R.id.back);
        saveButton = findViewById(R.id.save);
        backButton.setOnClickListener(backListener);
        saveButton.setOnClickListener(new SaveImageClickListener(this, filePath));
        showImage((ImageView) findViewById(R.id.zoom_image), filePath);
    }
}
