package com.global.seller.center.foundation.plugin.we;

import androidx.fragment.app.Fragment;

import com.taobao.qianniu.qap.container.IQAPFragment;

/** The base of a fragment that shows one plug-in page in the page stack. */
public abstract class AbsQAPFragment extends Fragment implements IQAPFragment {
}
