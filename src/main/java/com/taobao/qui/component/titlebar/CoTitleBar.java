/*
 * Builds a title bar from an inflated layout with left, center and right panels, a divider and a
 * centered title, reading text, colors, back-button and padding options from XML attributes.
 * Actions added to a panel are recorded in mActions with their location, which removeAction and
 * removeAllActions use to pick the panel to detach views from. The title action sits directly in
 * the root container and stays outside mActions, so bulk color changes skip it. A back action is
 * built during construction unless the attribute turns it off, finishes the hosting Activity on
 * click, and is forgotten when removed so setBackActionDrawable can rebuild it.
 */
package com.taobao.qui.component.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.qui.QUI;
import com.taobao.qui.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Title 组件
 */
public class CoTitleBar extends RelativeLayout {
    // 左边位置
    public final static int    LOCATION_LEFT        = 1;
    // 右边位置
    public final static int    LOCATION_RIGHT       = 2;
    // 中间位置
    public final static int    LOCATION_CENTER      = 3;

    // 标题默认大小
    public final static float  DEFAULT_TITLE_SIZE   = 17f;
    // 标题默认色
    public final static int    TITLE_TEXT_COLOR     = Color.parseColor("#3d4145");
    // 按钮默认色
    public final static int    ACTION_TEXT_COLOR    = Color.parseColor("#5F646E");
    // 分割线默认色
    public final static int    DIVIDER_DEF_COLOR    = Color.parseColor("#dcdde3");

    // 返回按钮Action
    private DrawableAction     mBackAction;
    // 中心的Action
    private Action             mTitleAction;

    /**
     * Right actions are inserted at the front and left and center ones appended; the back action
     * is held here but the title action never is.
     */
    private ArrayList<Action>  mActions;

    private ViewGroup rootView;
    private LinearLayout leftPanel;
    private LinearLayout centerPanel;
    private LinearLayout rightPanel;
    private View         divider;


    //标题文字颜色，区别于按钮文字颜色
    int mTitleTextColor = TITLE_TEXT_COLOR;
    // Action的文字颜色（title除外）
    int mActionTextColor = ACTION_TEXT_COLOR;

    /**
     * One style object shared by every right action, filled once from XML in
     * obtainActionStyledAttributes.
     */
    private ActionStyle rightActionStyle = new ActionStyle();


    public CoTitleBar(Context context) {
        this(context, null);
    }

    public CoTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr reaches only obtainStyledAttributes below, not the superclass constructor.
        super(context, attrs);
        mActions = new ArrayList<Action>(4);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this view at once, so the lookups below find the panels and divider straight
        // away.
        inflater.inflate(R.layout.qui_title_bar, this, true);

        rootView = (ViewGroup) findViewById(R.id.titlebar_container);
        leftPanel = (LinearLayout) rootView.findViewById(R.id.left_panel);
        centerPanel = (LinearLayout) rootView.findViewById(R.id.center_panel);
        rightPanel = (LinearLayout) rootView.findViewById(R.id.right_panel);
        divider = rootView.findViewById(R.id.divider);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoTitleBar, defStyleAttr,
                R.style.QUI_Component_TitleBar);

        // A background set in XML is kept; the default drawable is only applied when none is
        // present.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.qui_titlebar_bg);
        }

        // title的文字
        String titleText = typedArray.getString(R.styleable.CoTitleBar_title_text);
        // title的颜色
        mTitleTextColor = typedArray.getColor(R.styleable.CoTitleBar_title_text_color, TITLE_TEXT_COLOR);
        // The title color is read first because setTitle colors the new title with
        // mTitleTextColor.
        setTitle(titleText);

        // 是否显示返回按钮
        boolean showBackAction = typedArray.getBoolean(R.styleable.CoTitleBar_back_action, true);
        if (showBackAction) {
            Drawable backActionDrawable = typedArray.getDrawable(R.styleable.CoTitleBar_back_action_drawable);
            // A null drawable falls back to the default return icon. The back action is built
            // before action_text_color is read, so it is colored with ACTION_TEXT_COLOR, the
            // field's initial value.
            buildDefaultBackAction(backActionDrawable, true);
        }

        // 设置离上边框距离
        if (typedArray.getBoolean(R.styleable.CoTitleBar_use_immersive_padding, false)) {
            useImmersivePadding();
        }

        // 按钮色
        mActionTextColor = typedArray.getColor(R.styleable.CoTitleBar_action_text_color, ACTION_TEXT_COLOR);


        // The divider color comes from XML, falling back to DIVIDER_DEF_COLOR.
        divider.setBackgroundColor(typedArray.getColor(R.styleable.CoTitleBar_qui_divider_color, DIVIDER_DEF_COLOR));

        // Recycled here, before obtainActionStyledAttributes opens its own array.
        typedArray.recycle();

        //右侧按钮style
        obtainActionStyledAttributes(context,attrs);
    }

    private void obtainActionStyledAttributes(Context context,AttributeSet attributeSet){
        TypedArray array = context.obtainStyledAttributes(attributeSet,R.styleable.CoRightAction);
        //右侧按钮背景
        Drawable actionRightBackground = array.getDrawable(R.styleable.CoRightAction_right_action_background);
        //右侧按钮高度
        int actionRightHeight = array.getDimensionPixelSize(R.styleable.CoRightAction_right_action_height,-1);
        //右侧按钮左padding
        int actionRightPaddingLeft = array.getDimensionPixelSize(R.styleable.CoRightAction_right_action_padding_left,0);
        //右侧按钮右padding
        int actionRightPaddingRight = array.getDimensionPixelSize(R.styleable.CoRightAction_right_action_padding_right,0);
        //右侧按钮左右是否边距为0
        boolean actionRightIsMarginLeftRight = array.getBoolean(R.styleable.CoRightAction_right_action_is_margin_left_right,false);


        //如果属性中有值则使用属性定义的值
        rightActionStyle.setAttributes(ActionStyle.NAME_RIGHT_ACTION_BACKGROUND, actionRightBackground);
        // Unlike the background above, which ActionStyle drops when null, these boxed values are
        // always stored: height -1 and both paddings 0 when the XML leaves them out, and the
        // margin flag false.
        rightActionStyle.setAttributes(ActionStyle.NAME_RIGHT_ACTION_HEIGHT,actionRightHeight);
        rightActionStyle.setAttributes(ActionStyle.NAME_RIGHT_ACTION_PADDING_LEFT,actionRightPaddingLeft);
        rightActionStyle.setAttributes(ActionStyle.NAME_RIGHT_ACTION_PADDING_RIGHT,actionRightPaddingRight);
        rightActionStyle.setAttributes(ActionStyle.NAME_RIGHT_ACTION_IS_MARGIN_LEFT_RIGHT,actionRightIsMarginLeftRight);
        array.recycle();
    }


    /**
     * 当使用沉浸模式渲染页面时，title的top也需要设置
     */
    public void useImmersivePadding() {
        int statusBarHeight = QUI.getStatusBarHeight(getContext());
        // Only the top padding is replaced by the status bar height, so calling this twice leaves
        // the same value rather than adding it again.
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
    }

    /**
     * 构建默认返回value
     *
     * @param drawable 自定义返回值图标
     */
    private void buildDefaultBackAction(Drawable drawable, boolean visible) {
        // Only one back action is kept; a call while one exists just logs an error.
        if (mBackAction == null) {
            mBackAction = drawable == null ? new DrawableAction(R.drawable.ic_mxdc_return)
                    : new DrawableAction(drawable);
            // Marks the back action with the titlebar_back id in place of the unknown default.
            mBackAction.setResId(R.id.titlebar_back);
            mBackAction.setActionListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only finishes when the view's context is an Activity; any other context
                    // leaves the click without effect.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });

            // Visibility is applied after the action is added to the left panel.
            addLeftAction(mBackAction);
            mBackAction.setVisible(visible);
        } else {
            Log.e("TitleBar", "already has back action, set invalidate");
        }
    }

    /**
     * 是否已包含该Action
     *
     * @param action
     * @return
     */
    public boolean contains(Action action) {
        // Compares by reference, so an equal but distinct action is not found; the title action is
        // never in this list.
        for (Action a : mActions) {
            if (a == action) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取Title和Back按钮中间的Action（若有的话）
     *
     * @return
     */
    public Action getTitleAction() {
        return mTitleAction;
    }

    /**
     * 右侧Action
     *
     * @param action
     */
    public void addRightAction(Action action) {
        if (action != null) {
            action.location = LOCATION_RIGHT;
            action.setTextColor(mActionTextColor);
            // Inserting at index 0 in both the list and the panel puts the newest right action
            // first: adding A then B shows B, A from left to right.
            mActions.add(0, action);
            // The shared style is set before buildContentView so the built view can read it.
            action.setActionStyle(rightActionStyle);
            rightPanel.addView(action.buildContentView(getContext()), 0);
        }
    }

    /**
     * 左侧Action
     *
     * @param action
     */
    public void addLeftAction(Action action) {
        if (action != null) {
            action.location = LOCATION_LEFT;
            action.setTextColor(mActionTextColor);
            // Appended, so left actions show from left to right in the order added.
            mActions.add(action);
            leftPanel.addView(action.buildContentView(getContext()));
        }
    }

    /**
     * 中间Action
     *
     * @param action
     */
    public void addCenterAction(Action action) {
        if (action != null) {
            action.location = LOCATION_CENTER;
            action.setTextColor(mActionTextColor);
            mActions.add(action);
            centerPanel.addView(action.buildContentView(getContext()));
        }
    }

    /**
     * 使Action消失
     *
     * @param action
     */
    public void hideAction(Action action) {
        if (action != null) {
            // Only toggles visibility; the action stays in mActions and its panel.
            action.setVisible(false);
        }
    }

    /**
     * 设置分割线的颜色
     *
     * @param color
     */
    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    /**
     * 使Action显示
     *
     * @param action
     */
    public void showAction(Action action) {
        if (action != null) {
            action.setVisible(true);
        }
    }

    /**
     * 删除Action
     *
     * @param action
     */
    public void removeAction(Action action) {
        if (action != null) {
            // Only an action found in mActions has its view detached; any other action leaves the
            // panels unchanged.
            Action ret = remove(action);
            if (ret != null) {
                // The location set when the action was added decides which panel loses the view.
                int loc = action.getLocation();
                switch (loc) {
                    case LOCATION_LEFT:
                        leftPanel.removeView(action.getView());
                        break;
                    case LOCATION_RIGHT:
                        rightPanel.removeView(action.getView());
                        break;
                    case LOCATION_CENTER:
                        centerPanel.removeView(action.getView());
                        break;
                }

            }
        }
    }

    private Action remove(Action action) {
        Action ret = null;
        int i = 0;
        while (i < mActions.size()) {
            Action a = mActions.get(i);
            if (a == action) {
                ret = a;
                mActions.remove(i);

                // check is backAction
                if (mBackAction == action) {
                    // Clearing the reference lets setBackActionDrawable build a new back action,
                    // while setBackActionVisible and setBackActionListener do nothing until then.
                    mBackAction = null;
                }

                break;
            }
            i++;
        }
        return ret;
    }

    private void removeAll(final int loc) {
        // Removing through the iterator lets the list be filtered during the walk without a
        // ConcurrentModificationException.
        Iterator<Action> iterator = mActions.listIterator();
        while (iterator.hasNext()) {
            Action a = iterator.next();
            if (a.getLocation() == loc) {
                iterator.remove();
                if (a == mBackAction) {
                    mBackAction = null;
                }
            }
        }
    }

    /**
     * 移除中，左，右侧的Action
     *
     * @param location
     */
    public void removeAllActions(final int location) {
        // The list is filtered first, then every child of the matching panel is removed.
        removeAll(location);
        switch (location) {
            case LOCATION_LEFT:
                leftPanel.removeAllViews();
                break;
            case LOCATION_RIGHT:
                rightPanel.removeAllViews();
                break;
            case LOCATION_CENTER:
                centerPanel.removeAllViews();
                break;
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // The title TextAction is created once; later calls only change its text, and only while
        // the title action is still a TextAction, since replaceTitleAction can install another
        // type.
        if (mTitleAction == null) {
            TextAction titleAction = new TextAction(title);
            titleAction.setTextSize(DEFAULT_TITLE_SIZE);
            titleAction.setTextColor(mTitleTextColor);
            mTitleAction = titleAction;

            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.qw_title_bar_height));
            // 80 dp margins on both sides keep the centered title clear of the side panels, e.g.
            // 240 px each at a density of 3.
            titleParams.rightMargin = titleParams.leftMargin = QUI.dp2px(getContext(), 80);
            titleParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
            View titleView = mTitleAction.buildContentView(getContext());
            titleView.setLayoutParams(titleParams);
            // Added straight to rootView rather than a panel, so mActions never holds the title.
            rootView.addView(titleView);
        } else if (mTitleAction instanceof TextAction) {
            ((TextAction) mTitleAction).setText(title);
        }
    }

    /**
     * 设置title的Text颜色
     *
     * @param color
     */
    public void setTitleTextColor(int color) {
        if (mTitleAction != null) {
            mTitleAction.setTextColor(color);
        }
    }

    /**
     * 如果TitleBar里面的子Action是TextAction的话 统一设置字体色
     * 不能修改TitleAction的颜色
     *
     * @param textColor
     */
    public void setActionTextColor(int textColor) {
        mActionTextColor = textColor;
        // Applies to every action in mActions, the back action included but not the title, and
        // stores the color for actions added later.
        if (mActions != null) {
            for (Action action : mActions) {
                action.setTextColor(textColor);
            }
        }
    }

    public void setTitleActionListener(OnClickListener listener) {
        if (mTitleAction != null) {
            mTitleAction.setActionListener(listener);
        }
    }

    /**
     * 用某一个Action替换TitleBar中的titleAction
     *
     * @param action 要替换的Action，传NULL相当于移除了以前的titleAction
     * @return 以前的titleAction
     */
    public Action replaceTitleAction(Action action) {
        Action oldAction = mTitleAction;
        // 如果是同一个Action，则不需要显示
        if (oldAction == action) {
            // The same action returns at once with its view left in place.
            return oldAction;
        }

        // remove normal title action
        if (oldAction != null) {
            // Passing null removes the old title view and leaves the bar with no title.
            rootView.removeView(oldAction.getView());
        }

        // set new title action
        mTitleAction = action;
        if (mTitleAction != null) {
            // Unlike setTitle, the replacement is wrap_content in height and has no side margins.
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
            View titleView = mTitleAction.buildContentView(getContext());
            titleView.setLayoutParams(titleParams);
            rootView.addView(titleView);
        }

        // 返回之前的Action
        return oldAction;
    }

    /**
     * 改变返回Action的图标
     *
     * @param drawable
     */
    public void setBackActionDrawable(Drawable drawable) {
        if (mBackAction == null) {
            // With no back action present, one is built and shown before the drawable is applied.
            buildDefaultBackAction(drawable, true);
        }

        mBackAction.setDrawable(drawable);
    }

    /**
     * 设置是否显示图标
     *
     * @param visible
     */
    public void setBackActionVisible(boolean visible) {
        // Does nothing while no back action exists; it does not create one.
        if (mBackAction != null) {
            mBackAction.setVisible(visible);
        }
    }

    /**
     * 监听返回按钮的触发事件
     *
     * @param listener
     */
    public void setBackActionListener(OnClickListener listener) {
        if (mBackAction != null) {
            mBackAction.setActionListener(listener);
        }
    }

}
