/*
 * Provides a tab bar with filter, sticker and edit tabs, and hosts one child panel for each. All
 * three panels are created eagerly. Showing one panel in R.id.fragment_container through the
 * activity's FragmentManager hides the other two. A panel is chosen by a tab click or by
 * setShowFlag. Before the view exists, the flag is only stored, and onViewCreated then queues
 * SWITCHOVER_FRAGMENT so the stored flag is applied afterwards. Each panel reports its hidden
 * state back through onHiddenChanged, which marks the matching tab label as selected.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.util.FlowUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * {@link BottomMultipleBarFragment} 用限不同的单独的功能，包括filter，edit，Sticker等
 */

public class BottomMultipleBarFragment extends BaseFragment implements View.OnClickListener,
        BaseFragment.OnHiddenChangedListener {

    public static final int FLAG_NONE = -1;
    public static final int FLAG_FILTER = 0x1;
    /**
     * 0x1 shifted left once gives 2.
     */
    public static final int FLAG_STICKER = FLAG_FILTER << 0x1;
    /**
     * 3 is the numeric union of FILTER and STICKER, but flags are matched by equality in
     * handleMessage and are never combined.
     */
    public static final int FLAG_EDIT = 0x3;

    /**
     * Restricts setShowFlag arguments, at lint time only, to these four values.
     */
    @IntDef({FLAG_NONE, FLAG_FILTER, FLAG_STICKER, FLAG_EDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flag {
    }

    private BottomFilterFragment mBottomFilterFragment = new BottomFilterFragment();
    private BottomEditPanelFragment mBottomEditPanelFragment = new BottomEditPanelFragment();
    private BottomPasterFragment mBottomPasterFragment = new BottomPasterFragment();

    private TextView mTextFilter;
    private TextView mTextSticker;
    private TextView mTextEdit;

    private View.OnClickListener mOnCloseClickListener;

    /**
     * FLAG_NONE matches no case in handleMessage, so by default no panel is opened automatically.
     */
    private int mFlag = FLAG_NONE;
    /**
     * Set in onViewCreated; it decides whether setShowFlag switches panels now or only stores the
     * flag.
     */
    private boolean mIsViewCreated = false;


    /**
     * Performs the panel switch from the message queue and reaches the fragment through a
     * WeakReference, so a collected fragment makes the message a no-op.
     */
    public static class FragmentHandler extends Handler {

        public static final int SWITCHOVER_FRAGMENT = 100;

        private WeakReference<BottomMultipleBarFragment> mFragment;

        public FragmentHandler(BottomMultipleBarFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BottomMultipleBarFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }

            if (msg.what == SWITCHOVER_FRAGMENT) {
                // Reads mFlag when the message is handled rather than when it was sent, so the
                // latest setShowFlag value wins.
                switch (fragment.mFlag) {
                    case FLAG_FILTER:
                        fragment.showOrHideFilterFragment();
                        break;
                    case FLAG_EDIT:
                        fragment.showOrHideEditPanelFragment();
                        break;
                    case FLAG_STICKER:
                        fragment.showOrHideStickerFragment();
                        break;
                }
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this fragment.
     */
    private Handler mHandler = new FragmentHandler(this);
    private Config mConfig;

    public BottomMultipleBarFragment() {
        // The config is read once at construction; later config changes are not seen by setupView.
        mConfig = Pissarro.instance().getConfig();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_multiple_bar;
    }

    private void setup(View root) {
        setupView(root);
        mBottomFilterFragment.setOnHiddenChangedListener(this);
        mBottomEditPanelFragment.setOnHiddenChangedListener(this);
        mBottomPasterFragment.setOnHiddenChangedListener(this);

        // Hands each panel the close listener current at view creation, so setOnCloseClickListener
        // must come before that.
        mBottomFilterFragment.setOnCloseClickListener(mOnCloseClickListener);
        mBottomEditPanelFragment.setOnCloseClickListener(mOnCloseClickListener);
        mBottomPasterFragment.setOnCloseClickListener(mOnCloseClickListener);
    }

    private void setupView(View rootView) {
        View filter = rootView.findViewById(R.id.filter);
        filter.setOnClickListener(this);
        if (mConfig.isEnableFilter()) {
            filter.setVisibility(View.VISIBLE);
        }


        View sticker = rootView.findViewById(R.id.sticker);
        sticker.setOnClickListener(this);
        if (mConfig.isEnableSticker()) {
            sticker.setVisibility(View.VISIBLE);
        }

        View edit = rootView.findViewById(R.id.edit);
        edit.setOnClickListener(this);
        // In multiple mode with multiple edit, edit is shown; otherwise unity edit alone also
        // shows it. For example, multiple mode with only unity edit still shows the tab.
        if (mConfig.isMultiple() && FlowUtils.hasMultipleEdit()) {
            edit.setVisibility(View.VISIBLE);
        } else if (FlowUtils.hasUnityEdit()) {
            edit.setVisibility(View.VISIBLE);
        }

        mTextFilter = (TextView) rootView.findViewById(R.id.text_filter);
        mTextSticker = (TextView) rootView.findViewById(R.id.text_sticker);
        mTextEdit = (TextView) rootView.findViewById(R.id.text_edit);
    }

    private void showOrHideEditPanelFragment() {
        // Uses the activity's FragmentManager, so the panels are added to the activity's
        // container, not as children of this fragment.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // If the panel is already visible, the transaction commits empty, so tapping the active
        // tab keeps it open.
        boolean isShow = mBottomEditPanelFragment.isVisible();

        if (!isShow) {
            if (!mBottomEditPanelFragment.isAdded()) {
                // A panel is added only on its first showing; later showings just unhide it.
                fragmentTransaction.add(R.id.fragment_container, mBottomEditPanelFragment);
            }

            fragmentTransaction.hide(mBottomFilterFragment);
            fragmentTransaction.hide(mBottomPasterFragment);
            fragmentTransaction.show(mBottomEditPanelFragment);
        }
        fragmentTransaction.commit();
    }

    private void showOrHideStickerFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        boolean isShow = mBottomPasterFragment.isVisible();

        if (!isShow) {
            if (!mBottomPasterFragment.isAdded()) {
                fragmentTransaction.add(R.id.fragment_container, mBottomPasterFragment);
            }
            fragmentTransaction.hide(mBottomFilterFragment);
            fragmentTransaction.hide(mBottomEditPanelFragment);
            fragmentTransaction.show(mBottomPasterFragment);
        }
        fragmentTransaction.commit();
    }

    public BottomEditPanelFragment getEditPanelFragment() {
        return mBottomEditPanelFragment;
    }

    public BottomFilterFragment getFilterFragment() {
        return mBottomFilterFragment;
    }

    public BottomPasterFragment getPasterFragment() {
        return mBottomPasterFragment;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        String format ="bizid="+ Pissarro.instance().getConfig().getBizCode();
        if (id == R.id.filter) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Filter", format);
            showOrHideFilterFragment();
        } else if (id == R.id.sticker) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Sticker", format);
            showOrHideStickerFragment();
        } else if (id == R.id.edit) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Edit", format);
            showOrHideEditPanelFragment();
        }
    }


    @Override
    public void onHiddenChanged(Fragment fragment, boolean isHidden) {

        // Matches by identity against the three owned panels; a panel shown (not hidden) marks its
        // label as selected.
        if (fragment == mBottomFilterFragment) {
            mTextFilter.setSelected(!isHidden);
        } else if (fragment == mBottomEditPanelFragment) {
            mTextEdit.setSelected(!isHidden);
        } else if (fragment == mBottomPasterFragment) {
            mTextSticker.setSelected(!isHidden);
        }
    }


    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup(view);

        mIsViewCreated = true;
        // The switch is queued instead of run directly, so it happens after onViewCreated returns
        // and applies any flag set before creation.
        Message message = Message.obtain();
        message.what = FragmentHandler.SWITCHOVER_FRAGMENT;
        mHandler.sendMessage(message);
    }

    public void setOnCloseClickListener(View.OnClickListener mOnCloseClickListener) {
        this.mOnCloseClickListener = mOnCloseClickListener;
    }

    public void setShowFlag(@Flag int flag) {
        mFlag = flag;
        // Before the view exists, only the flag is stored; onViewCreated sends the message later.
        if (mIsViewCreated) {
            Message message = Message.obtain();
            message.what = FragmentHandler.SWITCHOVER_FRAGMENT;
            mHandler.sendMessage(message);
        }
    }

    public void showOrHideFilterFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        boolean isShow = mBottomFilterFragment.isVisible();

        if (!isShow) {
            if (!mBottomFilterFragment.isAdded()) {
                fragmentTransaction.add(R.id.fragment_container, mBottomFilterFragment);
            }
            fragmentTransaction.hide(mBottomEditPanelFragment);
            fragmentTransaction.hide(mBottomPasterFragment);
            fragmentTransaction.show(mBottomFilterFragment);
        }
        fragmentTransaction.commit();
    }
}
