package com.taobao.qianniu.qap.container;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** The page that a PageContextImpl serves: what the page's bridge calls close, pop and answer on. */
public interface IQAPContainer {

    boolean popTo(int index, String pageName);

    boolean closePlugin();

    INavigatorSetter getNavigatorSetter();

    void setResult(int resultCode, Bundle bundle);

    void releaseMemory();

    Activity getActivity();

    boolean finishPage(int pageCount);

    Fragment getFragment();
}
