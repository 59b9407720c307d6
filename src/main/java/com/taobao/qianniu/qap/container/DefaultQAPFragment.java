/*
 * Hosts a rendered QAP page inside a fragment by handing every lifecycle, input and result event
 * to a QAPRenderContainer, and every render callback (progress, error, view created or refreshed)
 * to a NavigatorBar that drives the title bar, loading indicator and content area. The two fields
 * are shared state set up in a fixed order: onCreate builds the render container, onCreateView
 * builds the NavigatorBar and wires the inflated views into both, and onActivityCreated starts
 * loading the page once that wiring exists. Back and key handling report whether the render
 * container consumed the event.
 */
package com.taobao.qianniu.qap.container;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qui.component.CoPageContainer;
import com.taobao.qui.component.titlebar.CoTitleBar;

public class DefaultQAPFragment extends Fragment implements IQAPFragment, IQAPRenderListener {

    private String mTAG = "DefaultWeexContainer";
    private QAPRenderContainer mQAPRenderContainer;
    private NavigatorBar mNavigatorBar;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The container's own result is discarded; returning false always reports the touch as not
        // consumed, so the host still processes it.
        mQAPRenderContainer.dispatchTouchEvent(ev);
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreate because it needs the NavigatorBar and
        // container view that onCreateView has already attached.
        mQAPRenderContainer.loadPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mQAPRenderContainer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // Short-circuit order: goBack runs only when onBack declines, and false from both lets the
        // host perform its default back action.
        return mQAPRenderContainer.onBack() || mQAPRenderContainer.goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is passed both as host and as render listener, so render events come back
        // through onError, onProgress, onViewCreated and onViewRefreshed below.
        mQAPRenderContainer = new QAPRenderContainer(this, this);
        mQAPRenderContainer.onFragmentCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.qap_frag_page_container, container, false);
        // The NavigatorBar exists only from this point, so render callbacks that use it rely on
        // onCreateView having run first.
        mNavigatorBar = new NavigatorBar(this, mQAPRenderContainer);
        CoPageContainer pageContainer = (CoPageContainer) rootView.findViewById(R.id.page_container);
        pageContainer.setContentView(R.layout.qap_frag_page);
        final ContentLoadingProgressBar loadingBar = (ContentLoadingProgressBar) rootView.findViewById(R.id.pb_loading);
        final View loadingBarLayout = rootView.findViewById(R.id.pb_loading_layout);
        final ViewGroup containerView = (ViewGroup) rootView.findViewById(R.id.lyt_ge_view_container);

        CoTitleBar titleBar = pageContainer.getTitleBar();

        // The render container gets the NavigatorBar as its title-bar setter before init, so
        // page-driven title changes reach the same bar.
        mQAPRenderContainer.setNavigatorBarSetter(mNavigatorBar);
        titleBar.setTitle(mQAPRenderContainer.getAppName());
        mNavigatorBar.setTitleBar(titleBar);
        mNavigatorBar.setLoadingProgressBar(loadingBar);
        mNavigatorBar.setLoadingProgressLayout(loadingBarLayout);
        mNavigatorBar.setContainerView(containerView);
        mNavigatorBar.setPageContainer(pageContainer);
        // init comes last so the bar already holds the title bar, both loading views, the content
        // area and the page container.
        mNavigatorBar.init();

        // Rendered content goes into the inner container view, not the root, keeping the title bar
        // and loading overlay outside it.
        mQAPRenderContainer.onFragmentCreateView(containerView, savedInstanceState);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mQAPRenderContainer.onFragmentDestroy();
    }

    @Override
    public void onError(String errorCode, String msg) {
        mNavigatorBar.onError(errorCode, msg);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mNavigatorBar.onHiddenChanged(hidden);
        mQAPRenderContainer.onFragmentHiddenChanged(hidden);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mQAPRenderContainer.onKeyUp(keyCode,event);
    }

    @Override
    public void onNewIntent() {
        mQAPRenderContainer.onNewIntent();
    }

    @Override
    public void onPause() {
        super.onPause();
        mQAPRenderContainer.onFragmentPause();
    }

    @Override
    public void onProgress(int i) {
        mNavigatorBar.onProgress(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        mQAPRenderContainer.onFragmentResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The container writes its state into outState before the superclass saves.
        mQAPRenderContainer.onFragmentSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mQAPRenderContainer.onFragmentStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mQAPRenderContainer.onFragmentStop();
    }

    @Override
    public void onViewCreated(View view, String s) {
        // The String argument is ignored; only the view is forwarded.
        mNavigatorBar.onViewCreated(view);
    }

    @Override
    public void onViewRefreshed(String s) {
        mNavigatorBar.onViewRefreshed();
    }
}
