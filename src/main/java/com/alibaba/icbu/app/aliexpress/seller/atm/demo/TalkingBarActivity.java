/*
 * Builds a paged smiley picker inside a ViewScroller from the codes and bitmaps of the
 * EmotionManager singleton: each page holds 20 smileys in three rows of seven cells, with the last
 * cell taken by a delete button. The page control is set up first because showSmileys binds the
 * scroller to it. The grid is built once; later calls only rebind the page control and set
 * visibility.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.atm.EmotionManager;
import com.alibaba.icbu.app.aliexpress.seller.atm.ui.PageControlView;
import com.alibaba.icbu.app.aliexpress.seller.atm.ui.ViewScroller;
import com.alibaba.icbu.app.aliexpress.seller.util.Logger;

public class TalkingBarActivity extends Activity {

	/**
	 * Page the scroller jumps to once the grid is built; 0 unless set.
	 */
	int scrollTarget; // 滚动到某一页 
	private LayoutInflater inflater;
	private EmotionManager smileyProvider;// 表情提供者
	private PageControlView scrollerControl;// 滚动控制
	private ViewScroller smileyScroller;// 滑动器

	private void setupViews() {
		this.inflater = (LayoutInflater) getSystemService("layout_inflater");

		this.smileyProvider = EmotionManager.getInstance();

		setupPageControl();
		showSmileys(View.VISIBLE);

		Button test = (Button) findViewById(R.id.test);

		test.setOnClickListener(new TestClickListener(this));

		setupExtras();
	}

	private void showSmileys(int visable) {
		// smileyScroller is set before the provider arrays are checked, so if either is null no
		// grid is built and later calls never retry.
		if (this.smileyScroller == null) {
			this.smileyScroller = ((ViewScroller) findViewById(R.id.smily_scroller));
			String[] smileyCodes = this.smileyProvider.getSmileyCodes();
			Bitmap[] smileyBmps = this.smileyProvider.getSmileyBitmaps();
			if ((smileyBmps != null) && (smileyCodes != null)) {
				// The loop count comes from the codes array, so the bitmap array must be at least
				// as long.
				int length = smileyCodes.length;
				LinearLayout.LayoutParams littleLP = new LinearLayout.LayoutParams(
						 0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				LinearLayout.LayoutParams deleteLP = new LinearLayout.LayoutParams(
						 0,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
				
				LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
				LinearLayout.LayoutParams screenLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
				LinearLayout currentLitter = null;// 每20个code占用一屏
				LinearLayout currentLitterChild = null;
				int lineCount = 0;// 计算表情屏数
				for (int child = 0; child < length; child++) {
					if (child % 20 == 0) {
						currentLitter = new LinearLayout(this);
						// The page splits its height into 3 weighted rows.
						currentLitter.setOrientation(LinearLayout.VERTICAL);
						currentLitter.setWeightSum(3);
					}
					// Each finished page adds a delete cell, so lineCount (pages completed so far)
					// shifts the row starts by one per page: page 0 starts rows at smileys 0, 7
					// and 14, page 1 at 20, 27 and 34, giving every full page rows of 7, 7 and 6
					// smileys plus the delete button.
					if ((child + lineCount) % 7 == 0) {
						currentLitterChild = new LinearLayout(this);
						currentLitterChild.setOrientation(LinearLayout.HORIZONTAL);
						currentLitterChild.setWeightSum(7);
					}
					// A page is added to the scroller on reaching its last smiley, before that
					// smiley and the delete cell are put in it.
					if (((child + 1) == length) || ((child + 1) % 20 == 0)) {
						this.smileyScroller.addView(currentLitter, screenLP);
						lineCount++;
					}
					// lineCount was just incremented, so the last row still closes on a page's
					// final smiley (19 + 1 + 1 = 21). With 45 codes the last page gets one row of
					// five smileys plus delete, and each cell is still a seventh of the width.
					if (((child + 1 + lineCount) % 7 == 0)
							|| ((child + 1) == length)) {
						currentLitter.addView(currentLitterChild,LP);
					}
					LinearLayout item = (LinearLayout) this.inflater.inflate(
							R.layout.atm_smily_item, null);
					// The item's view id is its index into the code and bitmap arrays.
					item.setId(child);
					ImageView image = (ImageView) item.findViewById(R.id.image);
					image.setImageBitmap(smileyBmps[child]);
					item.setOnTouchListener(new SmileyTouchListener(this));
					currentLitterChild.addView(item, littleLP);
					if (((child + 1) == length) || ((child + 1) % 20 == 0)) {
						View deleteView = this.inflater.inflate(
								R.layout.atm_smily_delete_btn, null);
						Button deleteBtn = (Button) deleteView
								.findViewById(R.id.deleteButton);
						deleteBtn.setOnTouchListener(new DeleteTouchListener(this));
						deleteBtn.setOnLongClickListener(new DeleteLongClickListener(this));
						currentLitterChild.addView(deleteView,deleteLP);
					}
				}
				int screenIndex = this.scrollTarget;
				this.smileyScroller.setToScreen(screenIndex);
			}
		}
		if (visable == View.VISIBLE) {
			this.scrollerControl.bindScrollView(this.smileyScroller);
		}
		this.smileyScroller.setVisibility(visable);
	}

	private void setupExtras() {
	}

	private void setupPageControl() {
		if (this.scrollerControl == null) {
			this.scrollerControl = ((PageControlView) findViewById(R.id.scrollerControl));
			this.scrollerControl.setScrollToScreenCallback(new ScrollCallback(this));
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		setContentView(R.layout.atm_talking_bar);
		setupViews();
		Logger.info("talkingBarActivity", "talkingBarActivity,taskId="+getTaskId());
	}

	public void onDestroy(){
		super.onDestroy();
		Logger.info("talkingBarActivity", "onDestroy");
	}

	public void onResume(){
		super.onResume();
		
	}
}
