/*
 * Shows a placeholder with an image, a tip text and an optional action button for one of four
 * states: no network, no data, error or old version. Image and tip resource ids come from XML
 * attributes and can be replaced through the setStatus overloads. setStatusAction registers a
 * button label and listener per state in actionMap. Every setStatus call ends in refreshLayout,
 * which fills the three child views for the current state and makes the layout visible, or hides
 * it when no usable image is found.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.taobao.qui.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Status layout (NODATA, NONETWORK, etc)
 */
public class CoStatusLayout extends LinearLayout {

    @IntDef({NO_NETWORK, NO_DATA, ERROR, VERSION_OLD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
    }

    public static final int NONE = 0;
    public static final int NO_NETWORK = 1;
    public static final int NO_DATA = 2;
    public static final int ERROR = 3;
    public static final int VERSION_OLD = 4;
    public static final int SUCCESS = 5;


    private ImageView mImgStatus;
    private TextView mStatusTip;
    private Button mActionButton;

    /**
     * Starts at NONE, which refreshLayout treats as hidden, so a new layout stays gone until
     * setStatus is called. NONE and SUCCESS are outside the STATUS annotation but reach the same
     * hidden branch.
     */
    private
    @STATUS
    int mStatus = NONE;

    /**
     * -1 means not set. An image id is used only when it is above 0, and a tip id only when it is
     * at least 0.
     */
    private int noNetworkImageID = -1;
    private int noNetworkStringID = -1;
    private int noDataImageID = -1;
    private int noDataStringID = -1;
    private int errorImageID = -1;
    private int errorStringID = -1;

    private int versionOldImageID = -1;
    private int versionOldStringID = -1;
    /**
     * Keyed by status code; a state with no entry shows no button.
     */
    private SparseArray<Pair<String, View.OnClickListener>> actionMap;


    public CoStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoStatusLayout);

        noNetworkImageID = a.getResourceId(R.styleable.CoStatusLayout_image_noNetwork, -1);
        noNetworkStringID = a.getResourceId(R.styleable.CoStatusLayout_tips_noNetwork, -1);
        noDataImageID = a.getResourceId(R.styleable.CoStatusLayout_image_noData, -1);
        noDataStringID = a.getResourceId(R.styleable.CoStatusLayout_tips_noData, -1);
        errorImageID = a.getResourceId(R.styleable.CoStatusLayout_image_error, -1);
        errorStringID = a.getResourceId(R.styleable.CoStatusLayout_tips_error, -1);

        versionOldImageID = a.getResourceId(R.styleable.CoStatusLayout_image_oldVersion, -1);
        versionOldStringID = a.getResourceId(R.styleable.CoStatusLayout_tips_oldVersion, -1);

        a.recycle();

        // The view is inflated against this layout for its layout params but attached by addView,
        // so the three lookups below search through this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.qui_status_layout, this, false);
        addView(view);
        mImgStatus = (ImageView) this.findViewById(R.id.img_status);
        mStatusTip = (TextView) this.findViewById(R.id.txt_status_tip);
        mActionButton = (Button) this.findViewById(R.id.btn_action);
        actionMap = new SparseArray<>(4);
        // mStatus is still NONE here, so this call hides the layout.
        refreshLayout();
    }

    private void refreshLayout() {
        // A status without an image falls through to the next one
        switch (mStatus) {
            case NO_NETWORK:
                if (noNetworkImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(noNetworkImageID));
                    // A tip id below 0 hides the text view and sets its text to null.
                    mStatusTip.setVisibility(noNetworkStringID < 0 ? View.GONE : View.VISIBLE);
                    mStatusTip.setText(
                            noNetworkStringID >= 0 ? getResources().getString(noNetworkStringID) : null);
                    break;
                }
            // Example: NO_NETWORK with noNetworkImageID at -1 and noDataImageID set shows the
            // no-data image and tip. If no image is set from the requested state down to
            // VERSION_OLD, the default branch hides the layout and returns without touching the
            // button.
            case NO_DATA:
                if (noDataImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(noDataImageID));
                    mStatusTip.setVisibility(noDataStringID < 0 ? View.GONE : View.VISIBLE);
                    mStatusTip.setText(
                            noDataStringID >= 0 ? getResources().getString(noDataStringID) : null);
                    break;
                }
            case ERROR:
                if (errorImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(errorImageID));
                    mStatusTip.setVisibility(errorStringID < 0 ? View.GONE : View.VISIBLE);
                    mStatusTip.setText(
                            errorStringID >= 0 ? getResources().getString(errorStringID) : null);
                    break;
                }
            case VERSION_OLD:
                if (versionOldImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(versionOldImageID));
                    mStatusTip.setVisibility(versionOldStringID < 0 ? View.GONE : View.VISIBLE);
                    mStatusTip.setText(versionOldStringID >= 0 ? getResources().getString(versionOldStringID) : null);
                    break;
                }
            default:
                hide();
                return;
        }

        // The button is looked up by the requested status, not by the state whose image was used,
        // so in the fall-through example it shows the NO_NETWORK action.
        Pair<String, View.OnClickListener> pair = actionMap.get(mStatus);
        mActionButton.setVisibility(pair != null ? VISIBLE : GONE);
        if (pair != null) {
            mActionButton.setText(pair.first);
            mActionButton.setOnClickListener(pair.second);
        }
        show();
    }

    /**
     * Set status
     */
    public void setStatus(@STATUS int status) {
        mStatus = status;
        refreshLayout();
    }

    /**
     * Set the action button text and listener for a status
     */
    public void setStatusAction(int status, String action, View.OnClickListener listener) {
        // A null label or listener removes any entry for that status. The map is read only by
        // refreshLayout, so a change shows on the next setStatus call.
        if (listener != null && action != null) {
            actionMap.put(status, new Pair<>(action, listener));
        } else {
            actionMap.remove(status);
        }
    }

    /**
     * Set status tip text
     */
    public void setStatus(@STATUS int status, @StringRes int tip) {
        // NONE and SUCCESS match no case, so the tip is ignored and the refresh hides the layout.
        switch (status) {
            case NO_NETWORK:
                noNetworkStringID = tip;
                break;
            case NO_DATA:
                noDataStringID = tip;
                break;
            case ERROR:
                errorStringID = tip;
                break;
            case VERSION_OLD:
                versionOldStringID = tip;
                break;
            default:
                break;
        }
        setStatus(status);
    }

    /**
     * Set status image and tip
     */
    public void setStatus(@STATUS int status, @DrawableRes int image, @StringRes int tip) {
        // An image id of 0 or below turns off this state's image, so refreshLayout falls through
        // to the next state.
        switch (status) {
            case NO_NETWORK:
                noNetworkImageID = image;
                noNetworkStringID = tip;
                break;
            case NO_DATA:
                noDataImageID = image;
                noDataStringID = tip;
                break;
            case ERROR:
                errorImageID = image;
                errorStringID = tip;
                break;
            case VERSION_OLD:
                versionOldImageID = image;
                versionOldStringID = tip;
                break;
            default:
                break;
        }
        setStatus(status);
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }

}
