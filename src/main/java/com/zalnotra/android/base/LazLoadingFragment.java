/*
 * Base fragment that, when hasCustomLayout returns true, nests the subclass layout inside a shared
 * root holding a tappable loading area and a progress bar. onCreateView inflates that root once,
 * stores its views in public fields, lets applyLoadingStyle pick which indicator is visible, then
 * passes the inflated content to onContentViewCreated. Taps on the loading area are routed to
 * onRetryClick. Otherwise the plain Fragment view is used.
 */
package com.zalnotra.android.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.core.view.FontTextView;

import res.Dimens;
import res.Ids;
import res.Layouts;

public abstract class LazLoadingFragment extends Fragment implements View.OnClickListener {

    public enum LoadingState {

        LOADING_STATE,

        FAIL_STATE,

        END_STATE, ;
    }

    public enum LoadingStyle {

        /**
         * 顶部
         */
        TOP_STYLE,

        /**
         * 中间
         */
        MIDDLE_STYLE,

        /**
         * 顶部窄条样式
         */
        TOP_PROGRESS_STYLE
    }

    public View rootView;
    public View loadingContainer;
    public ProgressBar progressBar;
    public LazLoadingBar loadingBar;
    public FontTextView descTextView;
    public FontTextView actionTextView;

    /**
     * Read by applyLoadingStyle, so a subclass must set it before onCreateView runs for it to take
     * effect on the first inflation.
     */
    public LoadingStyle loadingStyle = LoadingStyle.MIDDLE_STYLE;

    /**
     * 是否将 getLayoutResId() 的布局放入带加载视图的根布局中
     */
    public boolean hasCustomLayout(){
        return false;
    }

    /**
     * 页面布局
     */
    public int getLayoutResId(){
        return -1;
    }

    /**
     * 重试回调，如果有需要请重写实现
     * @param view
     */
    public void onRetryClick(View view){

    }

    /**
     * 内容视图创建完成
     * @param view
     */
    public void onContentViewCreated(View view){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        new StringBuilder().append("onCreateView : ").append(hasCustomLayout());

        if (hasCustomLayout()){
            // -1 is the default from getLayoutResId, meaning a subclass asked for the wrapped
            // layout without naming one.
            if(getLayoutResId() == -1){
                throw new NullPointerException("layout Res id is null");
            }
            // rootView outlives view recreation, so later calls reuse the tree already built and
            // skip onContentViewCreated.
            if(rootView == null){
                rootView = inflater.inflate(Layouts.loading_fragment, container, false);
                FrameLayout fl = rootView.findViewById(Ids.content_container);
                // With attachToRoot true the inflater returns the container it attached to, so
                // contentView is the content_container frame, not the layout's own root.
                View contentView = inflater.inflate(getLayoutResId(), fl, true);
                loadingContainer = rootView.findViewById(Ids.loading_container);
                progressBar = rootView.findViewById(Ids.progress_bar);
                loadingBar = (LazLoadingBar)loadingContainer.findViewById(Ids.loading_bar);
                descTextView = (FontTextView) loadingContainer.findViewById(Ids.desc_text);
                actionTextView = (FontTextView) loadingContainer.findViewById(Ids.action_text);
                loadingContainer.setOnClickListener(this);
                //在任意位置显示都需要做这个校验，在顶部显示是为了调整位置
                applyLoadingStyle();

                onContentViewCreated(contentView);
            }
            return rootView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onClick(View view) {
        new StringBuilder().append("view id : ").append(view.getId());
        // Only clicks on the loading container count as retries, and the listener is attached only
        // there.
        if(view.getId() == Ids.loading_container){
            onRetryClick(view);
        }
    }

    public final void applyLoadingStyle(){
        try {
            // TOP_STYLE makes the area full width and content height, pinned to the top below a
            // margin equal to toolbar_height, with the progress bar hidden.
            if (LoadingStyle.TOP_STYLE == loadingStyle) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int statusHeight = getResources().getDimensionPixelOffset(Dimens.toolbar_height);
                params.setMargins(0,statusHeight,0,0);
                params.gravity = Gravity.TOP;
                loadingContainer.setLayoutParams(params);
                loadingContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else if(LoadingStyle.MIDDLE_STYLE == loadingStyle) {
                loadingContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else if(LoadingStyle.TOP_PROGRESS_STYLE == loadingStyle) {
                // The narrow bar replaces the loading area, so its animation is stopped before the
                // area is hidden.
                loadingBar.stopLoadingAnimation();
                loadingContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
