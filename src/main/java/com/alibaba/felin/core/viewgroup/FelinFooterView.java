/*
 * Footer that inflates a progress bar and a refresh icon and shows them according to a status
 * code. The constructor inflates the layout and starts in NONE, so the footer takes no space.
 * setStatus stores the code and sets the visibility of the footer, the progress bar and the icon.
 * setRefreshClickListener attaches the icon's click handler. In the layout editor inflation is
 * skipped, so both child fields stay null.
 */
package com.alibaba.felin.core.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntDef;

import com.alibaba.icbu.app.aliexpress.seller.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FelinFooterView extends FrameLayout {

    public View progressBar;
    public ImageView refreshIcon;
    public int status;


    public FelinFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // In edit mode the method returns before inflating and before setStatus, so progressBar
        // and refreshIcon remain null.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.felin_footer_view, this, true);

        progressBar = findViewById(R.id.footer_progressBar);
        refreshIcon = (ImageView) findViewById(R.id.iv_click_to_refresh);

        // NONE makes the footer GONE, so it takes no space until a later status shows it.
        setStatus(ProgressStatus.NONE);
    }

    public int getStatus() {
        return status;
    }

    public void setRefreshClickListener(OnClickListener onClickListener) {
        // The null check covers the edit-mode case, where no icon was inflated.
        if (null != refreshIcon) {
            refreshIcon.setOnClickListener(onClickListener);
        }
    }

    public void setStatus(@ProgressStatus int status) {
        this.status = status;
        // NONE sets the footer to GONE, which frees its space, while HIDE sets INVISIBLE, which
        // keeps it. ERROR hides only the progress bar and leaves the icon as it was. Unknown codes
        // are stored but change no visibility.
        switch (status) {
            case ProgressStatus.NONE:
                this.setVisibility(View.GONE);
                break;
            case ProgressStatus.HIDE:
                this.setVisibility(View.INVISIBLE);
                break;
            case ProgressStatus.ERROR:
                this.progressBar.setVisibility(View.GONE);
                this.setVisibility(View.VISIBLE);
                break;
            case ProgressStatus.LOADING:
                // Each view is changed only when its visibility differs from the target for this
                // state.
                if (this.progressBar.getVisibility() != View.VISIBLE) {
                    this.progressBar.setVisibility(View.VISIBLE);
                }
                if (this.refreshIcon.getVisibility() != View.GONE) {
                    this.refreshIcon.setVisibility(View.GONE);
                }
                if (this.getVisibility() != View.VISIBLE) {
                    this.setVisibility(View.VISIBLE);
                }
                break;
            case ProgressStatus.ERROR_RE_TRY:
                if (this.progressBar.getVisibility() != View.GONE) {
                    this.progressBar.setVisibility(View.GONE);
                }
                if (this.refreshIcon.getVisibility() != View.VISIBLE) {
                    this.refreshIcon.setVisibility(View.VISIBLE);
                }
                if (this.getVisibility() != View.VISIBLE) {
                    this.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;

        }
    }

    /**
     * SOURCE retention limits this to compile-time and lint checks of setStatus arguments. Note
     * that ERROR is 2 and LOADING is 3, not in declaration order.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ProgressStatus.NONE, ProgressStatus.HIDE, ProgressStatus.LOADING, ProgressStatus.ERROR, ProgressStatus.ERROR_RE_TRY})
    public @interface ProgressStatus {
        int NONE = 0; // 完成，此状态不再显示
        int HIDE = 1; // 隐藏
        int LOADING = 3; // 加载中
        int ERROR = 2; // 加载失败
        int ERROR_RE_TRY = 4; // 加载失败，需要显示重试点击按钮
    }

}
