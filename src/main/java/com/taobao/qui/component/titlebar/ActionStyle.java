package com.taobao.qui.component.titlebar;

import android.text.TextUtils;

import androidx.annotation.UiThread;

import java.util.HashMap;
import java.util.Map;

/**
 * A bag of values keyed by the NAME_* constants. Values are stored as Object and cast by the
 * caller when read.
 */
public final class ActionStyle {

    //name for action background
    public static final String NAME_RIGHT_ACTION_BACKGROUND = "NAME_RIGHT_ACTION_BACKGROUND";
    //name for action height
    public static final String NAME_RIGHT_ACTION_HEIGHT     = "NAME_RIGHT_ACTION_HEIGHT";
    //name for action padding left
    public static final String NAME_RIGHT_ACTION_PADDING_LEFT = "NAME_RIGHT_ACTION_PADDING_LEFT";
    //name for action padding right
    public static final String NAME_RIGHT_ACTION_PADDING_RIGHT = "NAME_RIGHT_ACTION_PADDING_RIGHT";
    //name for whether action has left and right margin
    public static final String NAME_RIGHT_ACTION_IS_MARGIN_LEFT_RIGHT = "NAME_RIGHT_ACTION_IS_MARGIN_LEFT_RIGHT";

    /** store attribute for actionstyle*/
    public Map<String,Object> attributes;

    public ActionStyle(){
        this.attributes = new HashMap<>();
    }

    /**
     * set attributes for action, interface for outside
     * @param name
     * @param value
     * @param <T>
     */
    @UiThread
    public <T> void setAttributes(String name,T value){
        // Empty or null names and null values are ignored. So this method can never store a null,
        // and it can never clear an entry.
        if(TextUtils.isEmpty(name)){
            return;
        }
        if(value ==null ){
            return;
        }
        attributes.put(name, value);
    }

    /**
     *  whether pass name exit in attributes or not
     * @param attributeName
     * @return
     */
    @UiThread
    public boolean containAttribute(String attributeName){
        // When entries come only through setAttributes, a true result means getAttributes returns
        // a non-null value.
        return attributes.containsKey(attributeName);
    }

    /**
     *  get value in attributes by name
     * @param attributeName name in attributes
     * @param <T>
     * @return null if not find
     */
    @UiThread
    public <T> T getAttributes(String attributeName){
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment, not here. An absent key returns null.
        Object value = attributes.get(attributeName);
        if(value == null){
            return null;
        }
        return (T)value;
    }

    /**
     * how many attribute in action style
     * @return the number of attributes
     */
    @UiThread
    public int getAttributesCount(){
        return attributes.size();
    }

}
