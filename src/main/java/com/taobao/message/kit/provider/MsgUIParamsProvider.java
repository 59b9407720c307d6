/*
 * Declares the int values that the message screens take from the app, one getter per picture,
 * background or colour. The avatar background is chosen from whether the avatar is the user's own
 * and from a given fans icon resource id.
 */
package com.taobao.message.kit.provider;

/**
 * The app's icons, backgrounds and colours for the message screens.
 */
public interface MsgUIParamsProvider {

    int getChatExpressionClickedIcon();

    int getChatExpressionNormalIcon();

    int getOrderResource();

    int getProductResource();

    int getPhotoResource();

    int getCameraResource();

    int getChatMoreIcon();

    int getChatSendIcon();

    int getDefaultAvatarBackgroundResource(boolean isSelf, int fansIconResId);

    int getLeftBubbleBackgroundResource();

    int getRightBubbleBackgroundResource();

    int getLeftTextMessageViewBackgroundResource();

    int getRightTextMessageViewBackgroundResource();

    int getLeftTextMessageViewTextcolor();

    int getRightTextMessageViewTextColor();

    int settingActivityBottomBtnBackground();
}
