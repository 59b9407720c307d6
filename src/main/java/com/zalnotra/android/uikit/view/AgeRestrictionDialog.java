/*
 * Builds an age confirmation panel by inflating a layout resource and picking out its content
 * area, confirm and cancel buttons, message text and agreement checkbox by id. Confirm, cancel and
 * checkbox changes are all wired to the same static dispatchAction call with this dialog as
 * argument, so the three inputs share one handling path. The inflated tree is kept in root and
 * handed out through getRoot.
 */
package com.zalnotra.android.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.FragmentLookup;
import res.Ids;

/**
 * The age restriction dialog.
 */
public class AgeRestrictionDialog extends RelativeLayout {

    public interface ActionListener {

    }

    public RelativeLayout root;
    public RelativeLayout contentLayout;
    public Button confirmButton, cancelButton;
    public TextView messageText;
    public CheckBox agreeCheckBox;

    public AgeRestrictionDialog(@NonNull Context context,
                                @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with a null parent means the layout_ attributes on the layout's root element
        // are not applied until the returned view is attached to a parent.
        root =  (RelativeLayout)LayoutInflater.from(context).inflate(FragmentLookup.LAYOUT,null);
        // Each id below must exist in the inflated layout and name a view of the cast type; a
        // missing id leaves the field null and the listener setup that follows throws a
        // NullPointerException, while a wrong type fails the cast.
        contentLayout = (RelativeLayout)root.findViewById(Ids.CONTENT);
        confirmButton = (Button)root.findViewById(Ids.CONFIRM);
        cancelButton = (Button)root.findViewById(Ids.CANCEL);
        messageText = (TextView)root.findViewById(Ids.MESSAGE);
        agreeCheckBox = (CheckBox)root.findViewById(Ids.AGREE);

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchAction(AgeRestrictionDialog.this);
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchAction(AgeRestrictionDialog.this);
            }
        });
        // Fires on every change of the checked state, both checking and unchecking, including
        // changes made through setChecked.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                dispatchAction(AgeRestrictionDialog.this);
            }
        });

    }

    public void setActionListeners(ActionListener actionListener) {

    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static ActionListener dispatchAction(AgeRestrictionDialog dialog) {
        return null;
    }


}
