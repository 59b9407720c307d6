/*
 * Holds a pop-up's display settings, read from a JSON object by initWithJson, the only way to
 * create one since the constructor is private. Missing keys take defaults. Heights are clamped
 * into the 0 to 1 range, and the starting height is capped by the maximum. A color string that
 * fails to parse is ignored, and a negative corner radius becomes 0. Afterwards only the
 * match-content flag and the starting height can change, through their setters.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;
import com.taobao.android.abilitykit.utils.JsonUtil;

public class AKPopConfig {
    /**
     * Key names read by initWithJson; the contentBackColor, attachMode, cornerRadius and
     * autoKeyboard keys are written as literals further down instead.
     */
    public static final String TAK_ABILITY_MATCH_CONTENT = "matchContent";
    private static final float DEFAULT_HEIGHT_PERCENT = 0.9f;
    private static final String DEFAULT_ANIMATION_KEY = "fadeInOut";
    private static final boolean DEFAULT_ENABLE_PAN = false;
    public static final String TAK_ABILITY_SHOW_POP_BACKGROUND_MODE = "backgroundMode";
    public static final String TAK_ABILITY_SHOW_POP_ANIMATION = "animation";
    public static final String TAK_ABILITY_SHOW_POP_BACKGROUND_STYLE = "backgroundStyle";
    public static final String TAK_ABILITY_SHOW_POP_TAP_TO_DISMISS_ENABLE = "tapEnable";
    public static final String TAK_ABILITY_SHOW_POP_MAX_HEIGHT = "maxHeight";
    public static final String TAK_ABILITY_SHOW_POP_INIT_SHOW_HEIGHT = "originHeight";
    public static final String TAK_ABILITY_SHOW_POP_PAN_ENABLE = "panEnable";
    private static final String TAK_ABILITY_SHOULD_BLOCK_CLOSE = "shouldBlockClose";
    private static final String TAK_ABILITY_SHOW_LOADING = "showLoading";

    /**
     * Values meant for attachMode; initWithJson uses window when the key is absent.
     */
    public static final String ATTACH_MODE_VIEW = "view";
    public static final String ATTACH_MODE_WINDOW ="window";
    /**
     * 适配高度
     */
    public static final float SIZE_MATCH_CONTENT = -2f;
    /**
     * 适配全屏高度
     */
    public static final float SIZE_FULL = 1f;

    /**
     * Resolved from the animation key at parse time; nullable because the lookup may return no
     * animation.
     */
    @Nullable
    private IAKPopAnimation mPopAnimation;
    private boolean mEnableTap = true;
    private boolean mEnablePan = DEFAULT_ENABLE_PAN;
    /**
     * 初始化容器高度
     */
    private float mOriginHeight;
    /**
     * 最大高度
     */
    private float mMaxHeight;
    /**
     * 是否自适应高度
     */
    private boolean mMatchContent;
    private boolean mCloseBlock = false;

    private boolean mShowLoading = false;

    /**
     * ARGB color int; 0 means no color was parsed, whether the key was absent or its value was
     * invalid.
     */
    private int mContentBgColor = 0;

    private String mAttachMode;

    private int mCornerRadius;
    private boolean mAutoKeyboard;
    @Nullable
    private String mAnimationKey;
    @Nullable
    private String mBackgroundStyle;
    @Nullable
    private String mBackgroundMode;


    private AKPopConfig() {

    }

    public static AKPopConfig initWithJson(@Nullable JSONObject object) {

        // 从json中构造config
        AKPopConfig config = new AKPopConfig();
        // Background mode defaults to "normal" and background style to an empty string.
        config.mBackgroundMode = JsonUtil.getString(object, TAK_ABILITY_SHOW_POP_BACKGROUND_MODE, "normal");

        config.mAnimationKey = JsonUtil.getString(object, TAK_ABILITY_SHOW_POP_ANIMATION, DEFAULT_ANIMATION_KEY);
        // The key defaults to "fadeInOut" and is passed to the lookup as given, so an unknown key
        // reaches it unchanged.
        config.mPopAnimation = AKTransitionAniamtions.getAnimation(config.mAnimationKey);
        config.mBackgroundStyle = JsonUtil.getString(object, TAK_ABILITY_SHOW_POP_BACKGROUND_STYLE, "");
        config.mEnableTap = JsonUtil.getBoolean(object, TAK_ABILITY_SHOW_POP_TAP_TO_DISMISS_ENABLE, true);
        config.mEnablePan = JsonUtil.getBoolean(object, TAK_ABILITY_SHOW_POP_PAN_ENABLE, DEFAULT_ENABLE_PAN);
        // Heights are fractions defaulting to 0.9; maxHeight defaults to the raw originHeight
        // before clamping, so originHeight 1.5 with no maxHeight leaves both at 1.
        config.mOriginHeight = JsonUtil.getFloat(object, TAK_ABILITY_SHOW_POP_INIT_SHOW_HEIGHT, DEFAULT_HEIGHT_PERCENT);
        config.mMaxHeight = JsonUtil.getFloat(object, TAK_ABILITY_SHOW_POP_MAX_HEIGHT, config.mOriginHeight);
        config.mMatchContent = JsonUtil.getBoolean(object, TAK_ABILITY_MATCH_CONTENT, false);
        // 参数兜底
        if (config.mOriginHeight <= 0f || config.mOriginHeight > 1f) {
            config.mOriginHeight = config.mOriginHeight > 0f ? 1f : 0f;
        }
        if (config.mMaxHeight <= 0f || config.mMaxHeight > 1f) {
            config.mMaxHeight = config.mMaxHeight > 0f ? 1f : 0f;
        }
        // Runs after both clamps so the starting height never exceeds the maximum: originHeight
        // 0.8 with maxHeight 0.5 gives originHeight 0.5.
        if (config.mOriginHeight > config.mMaxHeight) {
            config.mOriginHeight = config.mMaxHeight;
        }

        config.mCloseBlock = JsonUtil.getBoolean(object, TAK_ABILITY_SHOULD_BLOCK_CLOSE, false);

        config.mShowLoading = JsonUtil.getBoolean(object, TAK_ABILITY_SHOW_LOADING, false);

        // parseColor accepts forms such as #RRGGBB, #AARRGGBB or a color name; an unparseable
        // string throws IllegalArgumentException, which leaves the color at 0.
        String contentBgColorStr = JsonUtil.getString(object, "contentBackColor", null);
        if (contentBgColorStr != null) {
            try {
                config.mContentBgColor = Color.parseColor(contentBgColorStr);
            } catch (IllegalArgumentException e) {
            }
        }

        config.mAttachMode = JsonUtil.getString(object, "attachMode", ATTACH_MODE_WINDOW);

        // Corner radius defaults to 27; negative values clamp to 0 and larger ones pass unchanged.
        config.mCornerRadius = JsonUtil.getInt(object, "cornerRadius", 27);

        if (config.mCornerRadius < 0) {
            config.mCornerRadius = 0;
        }

        // Automatic keyboard handling defaults to true when the key is absent.
        config.mAutoKeyboard = JsonUtil.getBoolean(object, "autoKeyboard", true);

        return config;
    }

    public String getAttachMode() {
        return mAttachMode;
    }

    public boolean getAutoKeyboard() {
        return mAutoKeyboard;
    }

    @Nullable
    public String getBackgroundMode() {
        return mBackgroundMode;
    }

    @Nullable
    public String getBackgroundStyle() {
        return mBackgroundStyle;
    }

    public boolean getCloseBlock() {
        return mCloseBlock;
    }

    public int getContentBgColor() {
        return mContentBgColor;
    }

    public int getCornerRadius() {
        return mCornerRadius;
    }

    public float getMaxHeight() {
        return mMaxHeight;
    }

    public float getOriginHeight() {
        return mOriginHeight;
    }

    @Nullable
    public IAKPopAnimation getPopAnimation() {
        return mPopAnimation;
    }

    public boolean getShowLoading() {
        return mShowLoading;
    }

    public boolean isEnablePan() {
        return mEnablePan;
    }

    public boolean isEnableTap() {
        return mEnableTap;
    }

    public boolean isMatchContent() {
        return mMatchContent;
    }

    public void setMatchContent(boolean mMatchContent) {
        this.mMatchContent = mMatchContent;
    }

    /**
     * Stores the value as given, skipping the 0 to 1 clamp and the cap by maxHeight from
     * initWithJson, so it can hold SIZE_MATCH_CONTENT or a value above getMaxHeight.
     */
    public void setOriginHeight(float originHeight) {
        this.mOriginHeight = originHeight;
    }


}
