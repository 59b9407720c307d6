/*
 * A horizontal row that inflates a fixed layout into itself, with left text on one side and, on
 * the other, a container of text, a switch image, an icon, a dot and an arrow. The constructor
 * inflates the layout and caches each child, and every setter then forwards to one cached child.
 * The checked state lives in a field and is shown through the switch's background drawable.
 * isChecked reads only the field, so setting the switch background directly leaves the stored
 * state unchanged.
 */
package com.bralelix.android.seller.message.msg.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

public class SingleLineItem extends LinearLayout {

    public TextView leftContent;
    public RelativeLayout rightContainer;
    public TextView rightText;
    public ImageView switchButton;
    public ImageView rightIcon;
    public ImageView rightRecDot;
    public ImageView rightArrow;

    public Context context;

    /**
     * Only setCheck changes this flag; setRightSwtichBtnBackground swaps the image without
     * touching it.
     */
    public boolean checked = false;

    public SingleLineItem(Context context, AttributeSet attrs) {
        // Passes defStyle 0 so both constructors share one init path.
        this(context, attrs, 0);
    }

    public SingleLineItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Must run before any setter, since every setter dereferences a child field that is null
        // until inflation.
        initViews();
    }

    /**
     * Being final, it can't be overridden, so the constructor's call always runs this inflation.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as root the inflated children are attached here and inflate returns this
        // view, so the lookups below search those children.
        View view = inflater.inflate(ResourceIdsPrimary.singleLineItem, this);
        leftContent = (TextView) view.findViewById(ResourceIds.leftContent);
        rightContainer = (RelativeLayout) view.findViewById(ResourceIds.rightContainer);
        rightText = (TextView) view.findViewById(ResourceIds.rightText);
        switchButton = (ImageView) view.findViewById(ResourceIds.switchButton);
        rightIcon = (ImageView) view.findViewById(ResourceIds.rightIcon);
        rightRecDot = (ImageView) view.findViewById(ResourceIds.rightRecDot);
        rightArrow = (ImageView) view.findViewById(ResourceIds.rightArrow);
    }

    public boolean isChecked() {
        return checked;
    }

    public TextView getLeftContent() {
        return leftContent;
    }

    /**
     * Example: setCheck(true) stores true and shows the checked drawable; setCheck(false) reverts
     * both.
     */
    public void setCheck(boolean b) {
        this.checked = b;
        if (b) {
            switchButton.setBackgroundResource(DrawableResources.switchChecked);
        } else {
            switchButton.setBackgroundResource(DrawableResources.switchUnchecked);
        }
    }

    public void setLeftTextValue(String leftText) {
        leftContent.setText(leftText);
    }

    /**
     * The int goes straight to setVisibility, so callers pass View.VISIBLE, INVISIBLE or GONE;
     * GONE also frees the arrow's space.
     */
    public void setRightArrowVisible(int rightArrowVisible) {
        rightArrow.setVisibility(rightArrowVisible);
    }

    public void setRightContainerVisible(int rightContainerVisible) {
        rightContainer.setVisibility(rightContainerVisible);
    }

    /**
     * Takes a drawable resource id, applied as the icon's background rather than its image source.
     */
    public void setRightIconBackground(int rightIconBackground) {
        rightIcon.setBackgroundResource(rightIconBackground);
    }

    public void setRightIconVisible(int rightIconVisible) {
        rightIcon.setVisibility(rightIconVisible);
    }

    public void setRightRecDotVisible(int rightRecDotVisible) {
        rightRecDot.setVisibility(rightRecDotVisible);
    }

    public void setRightSwitchBtnVisible(int rightSwitchBtnVisible) {
        switchButton.setVisibility(rightSwitchBtnVisible);
    }


    public void setRightSwtichBtnBackground(int rightSwtichBtnBackground) {
        switchButton.setBackgroundResource(rightSwtichBtnBackground);
    }

    public void setRightTextValue(String rightTextValue) {
        rightText.setText(rightTextValue);
    }


    public void setRightTextViewVisible(int rightTextViewVisible) {
        rightText.setVisibility(rightTextViewVisible);
    }

}
