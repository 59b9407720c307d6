/*
 * Shows a bottom panel with cut, pen and mosaic buttons, each of which forwards a tool choice to
 * the owner. onViewCreated attaches this fragment as the click handler of all three buttons. It
 * makes a button visible only when the shared Pissarro config enables that tool. onClick logs a
 * statistic and passes the matching Type to OnPanelClickListener. The close button receives
 * whatever close listener was set before the view was created.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.Config;

public class BottomEditPanelFragment extends BaseFragment implements View.OnClickListener {

    private OnPanelClickListener mOnPanelClickListener;
    private View.OnClickListener mOnCloseClickListener;


    static {
        // Runs once when the class is loaded and turns on AppCompat's support for vector drawables
        // referenced from resources, for the whole app.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public BottomEditPanelFragment() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_edit_panel;
    }

    @Override
    public void onClick(View v) {
        // With no panel listener set, clicks do nothing at all, and the statistic is not logged
        // either.
        if (mOnPanelClickListener == null) {
            return;
        }
        // The same "bizid=<code>" string is attached to each of the three click statistics below.
        String format ="bizid="+ Pissarro.instance().getConfig().getBizCode();
        if (v.getId() == R.id.cut) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Clip", format);
            mOnPanelClickListener.onPanelClick(Type.CUT);
        } else if (v.getId() == R.id.pen) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Graffiti", format);
            mOnPanelClickListener.onPanelClick(Type.PEN);
        } else if (v.getId() == R.id.mosaic) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Mosaic", format);
            mOnPanelClickListener.onPanelClick(Type.MOSAIC);
        }
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Config config = Pissarro.instance().getConfig();
        View pen = view.findViewById(R.id.pen);
        pen.setOnClickListener(this);
        // Buttons are only ever switched to VISIBLE here, so a disabled tool keeps whatever
        // visibility the layout gives it.
        if (config.isEnableGraffiti()) {
            pen.setVisibility(View.VISIBLE);
        }

        View cut = view.findViewById(R.id.cut);
        cut.setOnClickListener(this);
        // Cut needs both conditions: multiple mode on and clip enabled; either one false leaves
        // the button as the layout has it.
        if (config.isMultiple() && config.isEnableClip()) {
            cut.setVisibility(View.VISIBLE);
        }

        View mosaic = view.findViewById(R.id.mosaic);
        mosaic.setOnClickListener(this);
        if (config.isEnableMosaic()) {
            mosaic.setVisibility(View.VISIBLE);
        }

        // The close listener is read at this moment, so setOnCloseClickListener must be called
        // before the view is created to take effect.
        view.findViewById(R.id.close).setOnClickListener(mOnCloseClickListener);
    }

    public void setOnCloseClickListener(View.OnClickListener mOnCloseClickListener) {
        this.mOnCloseClickListener = mOnCloseClickListener;
    }

    public void setOnPanelClickListener(OnPanelClickListener panelClickListener) {
        mOnPanelClickListener = panelClickListener;
    }

    public enum Type {
        CUT,
        PEN,
        MOSAIC
    }

    public interface OnPanelClickListener {
        void onPanelClick(Type type);
    }
}
