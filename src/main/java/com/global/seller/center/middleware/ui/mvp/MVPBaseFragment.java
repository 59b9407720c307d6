/*
 * Ties a presenter's lifetime to the fragment: onCreate builds it through the subclass's
 * createPresenter and attaches this fragment as its view, and onDestroy detaches it. The presenter
 * field stays null until onCreate has run.
 */
package com.global.seller.center.middleware.ui.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseFragment;

import presenter.ManagedLoader;

public abstract class MVPBaseFragment<P extends ManagedLoader> extends AbsBaseFragment {

    public P presenter;

    public abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
