/*
 * Wraps a page in a RelativeLayout that inflates a title bar and a progress bar, styles both from
 * XML attributes or a style resource, and places caller-supplied content below the title bar. The
 * progress bar is driven either by setProgress directly or by a self-reposting runnable that moves
 * it toward 90 over a given time; stopAutoProgress then pushes it to 100, which hides it. Only
 * setProgress changes the bar's visibility while progress is enabled.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taobao.qui.R;
import com.taobao.qui.component.titlebar.CoTitleBar;

/**
 * 整页容器，集成了titleBar和进度条
 */
public class CoPageContainer extends RelativeLayout{

	CoTitleBar titleBar;
	ProgressBar progressBar;
	/**
	 * When false, setProgress ignores every value, including the 100 sent by stopAutoProgress.
	 */
	boolean enableProgress = true;
	
	public CoPageContainer(Context context,AttributeSet attrs) {
		super(context,attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout must be inflated into this view before the findViewById calls below, or they
		// would return null.
		inflater.inflate(R.layout.qui_page_container, this);
		
		titleBar = (CoTitleBar)findViewById(R.id.titlebar);
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CoPageContainer);

		String titleText = typedArray.getString(R.styleable.CoPageContainer_title_text);
		Drawable titleBackground = typedArray.getDrawable(R.styleable.CoPageContainer_title_background);
		if(titleBackground != null){
			titleBar.setBackgroundDrawable(titleBackground);
		}
		
		titleText = typedArray.getString(R.styleable.CoPageContainer_title_text);
		
		titleBar.setTitle(titleText);
		
		int textColor = typedArray.getColor(R.styleable.CoPageContainer_title_text_color,CoTitleBar.TITLE_TEXT_COLOR);
		titleBar.setTitleTextColor(textColor);
		
		// Defaults to true, so the back drawable is set unless the attribute turns it off; if no
		// drawable is given, getDrawable returns null and that null is passed on.
		boolean showBack = typedArray.getBoolean(R.styleable.CoPageContainer_back_action,true);
		
		if(showBack){
			Drawable backDrawable = typedArray.getDrawable(R.styleable.CoPageContainer_back_action_drawable);
			titleBar.setBackActionDrawable(backDrawable);
		}
		
		int dividerColor = typedArray.getColor(R.styleable.CoPageContainer_qui_divider_color,CoTitleBar.DIVIDER_DEF_COLOR);
		titleBar.setDividerColor(dividerColor);
		
		int actionTextColor = typedArray.getColor(R.styleable.CoPageContainer_action_text_color,CoTitleBar.ACTION_TEXT_COLOR);
		titleBar.setActionTextColor(actionTextColor);
		
		boolean padding = typedArray.getBoolean(R.styleable.CoPageContainer_use_immersive_padding,false);
		
		if(padding){
			titleBar.useImmersivePadding();
		}
		
		// The -1 default marks "unset"; only a positive dimension replaces the layout height.
		float progressHeight = typedArray.getDimension(R.styleable.CoPageContainer_progress_height,-1.0f);
		
		if(progressHeight > 0){
			ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
			lp.height = (int)progressHeight;
			progressBar.setLayoutParams(lp);
		}
		
		Drawable progressDrawable = typedArray.getDrawable(R.styleable.CoPageContainer_progress_drawable);
		if(progressDrawable!=null){
			progressBar.setProgressDrawable(progressDrawable);
		}
		// TypedArray instances are pooled and must be recycled once all values are read.
		typedArray.recycle();
		
	}
	
	public void enableProgress(boolean enableProgress){
		this.enableProgress = enableProgress;
		// Passing true does not show the bar again; the next setProgress call decides visibility.
		if(!enableProgress){
			this.progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 隐藏标题栏
	 */
	public void hideTitleBar(){
		if(titleBar!=null){
			titleBar.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 设置页面内容
	 */
	public void setContentView(int resId){
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		// attachToRoot is false so this view's layout params are built but the view is not added;
		// the View overload adds it with its own params.
		View content = inflater.inflate(resId, this,false);
		setContentView(content);
	}

	public void setProgress(int progress){
		if(!this.enableProgress){
			return;
		}
		// The bar shows only for 1 to 99; 0 or anything from 100 up hides it, so setProgress(100)
		// both fills and removes it.
		progressBar.setVisibility((progress>0 && progress <100) ? View.VISIBLE : View.GONE);
		progressBar.setProgress(progress);
		if(progress >= 100){
			new AlphaAnimation(1.0f, 0.0f).setDuration(200);
		}
	}
	
	
	public void setProgressColor(int color){
		try{
			ColorDrawable cd=new ColorDrawable(color);
			ClipDrawable clipDrawable=new ClipDrawable(cd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
			// Works only when the current progress drawable is a LayerDrawable; any other type
			// fails the cast and is logged instead.
			LayerDrawable layerDrawable = (LayerDrawable)progressBar.getProgressDrawable();
			layerDrawable.setDrawableByLayerId(android.R.id.progress, clipDrawable);
		}catch(Exception e){
			Log.e("CoPageContainer", e.getMessage());
		}
	}
	
	
	public void setStyle(int style){
		// With null attrs and no default attribute, values come only from the given style
		// resource. Colours the style omits fall back to defaults and overwrite earlier ones,
		// while missing drawables leave the current ones in place.
		TypedArray typedArray = getContext().obtainStyledAttributes(null,R.styleable.CoPageContainer,0,style);
		Drawable titleBackground = typedArray.getDrawable(R.styleable.CoPageContainer_title_background);
		if(titleBackground != null){
			titleBar.setBackgroundDrawable(titleBackground);
		}
		
		int textColor = typedArray.getColor(R.styleable.CoPageContainer_title_text_color,CoTitleBar.TITLE_TEXT_COLOR);
		titleBar.setTitleTextColor(textColor);
		
		Drawable backDrawable = typedArray.getDrawable(R.styleable.CoPageContainer_back_action_drawable);
		if(backDrawable != null){
			titleBar.setBackActionDrawable(backDrawable);
		}
		
		int dividerColor = typedArray.getColor(R.styleable.CoPageContainer_qui_divider_color,CoTitleBar.DIVIDER_DEF_COLOR);
		titleBar.setDividerColor(dividerColor);
		
		int actionTextColor = typedArray.getColor(R.styleable.CoPageContainer_action_text_color,CoTitleBar.ACTION_TEXT_COLOR);
		titleBar.setActionTextColor(actionTextColor);
		
		boolean padding = typedArray.getBoolean(R.styleable.CoPageContainer_use_immersive_padding,false);
		
		if(padding){
			titleBar.useImmersivePadding();
		}
		
		float progressHeight = typedArray.getDimension(R.styleable.CoPageContainer_progress_height,-1.0f);
		
		if(progressHeight > 0){
			ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
			lp.height = (int)progressHeight;
			progressBar.setLayoutParams(lp);
		}
		
		Drawable progressDrawable = typedArray.getDrawable(R.styleable.CoPageContainer_progress_drawable);
		if(progressDrawable!=null){
			progressBar.setProgressDrawable(progressDrawable);
		}
		typedArray.recycle();
		
	}
	
	/**
	 * Start time and total duration shared with the runnable, which reads them on each tick.
	 */
	private long mStartTime = 0;
	private long mDuration = 500;
	
	public void startAutoProgress(int durationInMs){
		mStartTime = System.currentTimeMillis();
		mDuration = durationInMs;
		progressBar.postDelayed(runnable, 10);
	}
	
	public void stopAutoProgress(){
		// Clearing the callbacks first stops the runnable from resetting progress after it is set
		// to 100.
		mStartTime = 0 ;
		progressBar.removeCallbacks(runnable);
		setProgress(100);
	}
	
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			long duration = (System.currentTimeMillis() - mStartTime);
			// Elapsed time scales to 0..90; with mDuration 1000, 500 ms elapsed gives 90*500/1000
			// = 45. The product is computed in long since duration is long.
			int progress = (int)(90 * duration/mDuration);
			
			CoPageContainer.this.setProgress(progress);
			
			// Reposting stops once 90 is reached, leaving the bar at 90 or just above until
			// stopAutoProgress or setProgress runs.
			if(progress < 90){
				progressBar.postDelayed(runnable, 10);
			}
			
		}
	};

	public void setContentView(View content){
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    	lp.addRule(RelativeLayout.BELOW,R.id.titlebar);
    	content.setLayoutParams(lp);
    	// Inserted at child index 1, so it draws after the first child and before children added
    	// later, and the BELOW rule keeps it under the title bar.
    	addView(content,1,lp);
    	
	}
	
	public CoTitleBar getTitleBar(){
		return this.titleBar;
	}

	public void setProgressBarDrawable(Drawable drawable) {

		if(drawable!=null){
			progressBar.setProgressDrawable(drawable);
		}
		
	}
	
	
	
}
