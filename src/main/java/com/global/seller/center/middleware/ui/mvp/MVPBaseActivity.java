/*
 * Ties a presenter's lifetime to the activity: onCreate builds it through the subclass's
 * createPresenter and attaches this activity as its view, and onDestroy detaches it again.
 */
package com.global.seller.center.middleware.ui.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import presenter.ManagedLoader;

public abstract class MVPBaseActivity<P extends ManagedLoader> extends AbsBaseActivity {

    public P presenter;

    public abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // createPresenter must not return null, since attachView is called on its result right
        // away.
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
