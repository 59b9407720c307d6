/*
 * Supplies the tutorial ViewPager with one centre-cropped ImageView per drawable resource id taken
 * from TutorialConfigManager's config.
 */
package com.sc.lazada.app.activity.tutorial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import lib.foundation.shared.core.base.env.config.TutorialConfigManager;

public class TutorialAdapter extends PagerAdapter {

    /**
     * Starts empty so that getCount returns 0 when the config gives no ids.
     */
    private int[] tutorials = new int[0];

    public TutorialAdapter() {
        int[] configTutorials = TutorialConfigManager.getInstance().getConfig().getTutorials();
        // A null or empty config array leaves the empty default in place rather than storing null.
        if (null != configTutorials && configTutorials.length > 0) {
            this.tutorials = configTutorials;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return tutorials.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is made for each page and returned as that page's key. This lets destroyItem
        // remove the same object and lets isViewFromObject compare by identity.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setImageResource(tutorials[position]);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }
}
