/*
 * Sizes image messages from the device screen, exposed as an IImageMsgPacker binder stub. The
 * constructor picks a square preview bound of 320 or 160, and getPreImageSize scales an original
 * size down toward that bound.
 */
package com.alibaba.mobileim.channel.helper;

import android.content.Context;
import android.graphics.Rect;

import com.alibaba.mobileim.channel.service.IImageMsgPacker;

public class ImageMsgPacker extends IImageMsgPacker.Stub{
	
	private int maxWidth;
    private int maxHeight;
    
	/**
	 * For a 1080x1920 screen, the halves are 540 and 640, both at least 320, so the bound is
	 * 320x320. For 480x800, 240 and 266 fall below 320, so it is 160x160.
	 */
	public ImageMsgPacker(Context context) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		maxWidth = screenWidth/2;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		maxHeight = screenHeight/3;
		if(maxWidth>=320&&maxHeight>=320){
			maxWidth = 320;
			maxHeight = 320;
		}else{
			maxWidth = 160;
			maxHeight = 160;
		}
	}
	
	@Override
	public String getDefaultImageFormat() {
		return "jpg";
	}

	@Override
	public Rect getOriImageSize() {
		return new Rect(0,0,screenWidth,screenHeight);
	}

	/**
	 * Divides by the smaller ratio, so the image shrinks until one side meets the bound; if either
	 * side is already under it, the size stays unchanged. For 1280x960 with 320, the ratios are 4
	 * and 3, giving 426x320. A non-positive size yields the bound itself.
	 */
	@Override
	public Rect getPreImageSize(Rect oriImageSize) {
		int width = oriImageSize.width();
		int height = oriImageSize.height();
		Rect preImageSize = new Rect(0,0,width,height);
		if(width>0&&height>0){
			float ratioWidth = ((float)width)/maxWidth;
			float ratioHeight = ((float)height)/maxHeight;
			float ratio = ratioWidth<ratioHeight?ratioWidth:ratioHeight;
			if(ratio<1||ratioWidth<1||ratioHeight<1){
				ratio = 1;
			}
			preImageSize.right = (int)(width/ratio);
			preImageSize.bottom = (int)(height/ratio);
		}else{
			preImageSize.right = maxWidth;
			preImageSize.bottom = maxHeight;
		}
		return preImageSize;
	}
    private int screenWidth,screenHeight;

}
