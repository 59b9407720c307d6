/*
 * Decides whether each navigation bar request from a page is honored, and applies the accepted
 * ones to an INavBarFrame. Each setter reads string switches by key through SPUtils and looks at
 * the frame type (the Pub family, the Pri family, the first tab) and at the mode number in mType.
 * It then either returns false and leaves the bar untouched, or changes the bar and returns true.
 * Two gate patterns recur: some block only on an exact "false", so a missing key passes, while
 * others require an exact "true", so a missing key blocks. onPageShown rebuilds every action area
 * for a page and then loads the bar, which must be the WMLNavBar that getNavBar creates.
 */
package com.taobao.windmill.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.frame.FrameType;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.frame.NavigatorBarAnimType;
import com.taobao.windmill.bundle.container.router.WMLPageModel;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.ConfigUtils;
import com.taobao.windmill.bundle.container.utils.SPUtils;
import com.taobao.windmill.bundle.container.utils.StatusBarUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.WMLNavBar;
import com.taobao.windmill.bundle.container.widget.navbar.ButtonAction;
import com.taobao.windmill.bundle.container.widget.navbar.IAppLogoAction;
import com.taobao.windmill.bundle.container.widget.navbar.IAppNameAction;
import com.taobao.windmill.bundle.container.widget.navbar.IImageTitleAction;
import com.taobao.windmill.bundle.container.widget.navbar.IMenuAction;
import com.taobao.windmill.bundle.container.widget.navbar.LoadingAction;
import com.taobao.windmill.bundle.container.widget.navbar.TextAction;
import com.taobao.windmill.bundle.container.widget.pri.PriAttentionAction;
import com.taobao.windmill.bundle.container.widget.pri.PriBackAction;
import com.taobao.windmill.bundle.container.widget.pri.PriCenterNameAction;
import com.taobao.windmill.bundle.container.widget.pri.PriCloseMoreAction;
import com.taobao.windmill.bundle.container.widget.pri.PriHomeAction;
import com.taobao.windmill.bundle.container.widget.pub.PubAppNameAction;
import com.taobao.windmill.bundle.container.widget.pub.PubAttetionAction;
import com.taobao.windmill.bundle.container.widget.pub.PubBackAction;
import com.taobao.windmill.bundle.container.widget.pub.PubBonusAction;
import com.taobao.windmill.bundle.container.widget.pub.PubHomeAction;
import com.taobao.windmill.bundle.container.widget.pub.PubMoreAction;
import com.taobao.windmill.bundle.wopc.utils.WopcUtils;

/**
 * One instance holds a single mode in mType, so a setType call on it changes how every later
 * request on that instance is judged, whatever bar the request targets.
 */
public class WMLNavBarServiceImpl implements IWMLNavBarService {

    /**
     * Mode tested by isWindow (1), isBridge (2) and isWebviewDefault (3). Any other value,
     * including 0 before setType runs, matches none of them, so mode-specific branches fall to
     * their else path; for example, showNavBar with mType 0 reads the "nav_bar_qyyb" or
     * "nav_bar_qdpb" key.
     */
    private int mType;

    private boolean isWindow() {
        return mType == 1;
    }

    private boolean isBridge() {
        return mType == 2;
    }

    private boolean isWebviewDefault() {
        return mType == 3;
    }

    /**
     * True only when the context is an IWMLContext whose app info is present with bizType 2 and
     * subBizType 13. A context of another type, or a null at any step, gives false. The app name
     * and logo setters use this to let first-tab bars through.
     */
    private boolean isShop(Context context) {
        if (context instanceof IWMLContext) {
            AppInfoModel appInfoModel = ((IWMLContext)context).getAppInfo();
            if (appInfoModel != null) {
                if (appInfoModel.appInfo != null && appInfoModel.appInfo.bizType == 2 && appInfoModel.appInfo.subBizType == 13) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 增加左侧按钮
     * @param navigationBar
     * @param text
     * @param listener
     */
    @Override
    public boolean addLeftButton(INavBarFrame navigationBar,final IWMLContext wmlContext, String text, final View.OnClickListener listener) {
        // Puts one ButtonAction on the left and reports whether it did. PubArea and PubArea2
        // frames check "nav_left_qyyb", and every other frame type checks "nav_left_qdpb". Both
        // gates need an exact "true", so a missing key returns false and the bar is unchanged.
        if (navigationBar.getFrameType() == FrameType.Type.PubArea ||
                navigationBar.getFrameType() == FrameType.Type.PubArea2) {
            if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_left_qyyb", ""))) {
                ButtonAction buttonAction = navigationBar.getAction(ButtonAction.class);
                // Wraps the caller's listener so that each click first logs a "CustomizeNavButton"
                // hit and then calls the listener if it is non-null. The object type is "index"
                // for PubArea and "subpage" for PubArea2, and it is read at click time, not when
                // the button is set.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WMLUTUtils.commitViewHit(wmlContext, "CustomizeNavButton",
                                new Pair<String, String>("miniapp_object_type",
                                        navigationBar.getFrameType() == FrameType.Type.PubArea ? "index" : "subpage"));
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                };
                // When getAction finds no ButtonAction, a fresh one is added on the left before
                // its text and listener are set. When it finds one, that action is updated in
                // place, so repeated calls do not stack extra buttons.
                if (buttonAction == null) {
                    ButtonAction action = new ButtonAction();
                    navigationBar.addLeftAction(action);
                    action.setButton(text, clickListener);
                } else {
                    buttonAction.setButton(text, clickListener);
                }
                return true;
            }
        } else{
            // Non-Pub frames report "index" only for PriArea and PriTool; any other type clicked
            // here, such as PriArea2, logs "subpage".
            if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_left_qdpb", ""))) {
                ButtonAction buttonAction = navigationBar.getAction(ButtonAction.class);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WMLUTUtils.commitViewHit(wmlContext, "CustomizeNavButton",
                                new Pair<String, String>("miniapp_object_type",
                                        navigationBar.getFrameType() == FrameType.Type.PriArea ||
                                                navigationBar.getFrameType() == FrameType.Type.PriTool ? "index" : "subpage"));
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                };
                if (buttonAction == null) {
                    ButtonAction action = new ButtonAction();
                    navigationBar.addLeftAction(action);
                    action.setButton(text, clickListener);
                } else {
                    buttonAction.setButton(text, clickListener);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 增加左侧文字
     * @param navigationBar
     * @param text
     * @param listener
     */
    @Override
    public boolean addLeftText(INavBarFrame navigationBar,final IWMLContext wmlContext, String text, final View.OnClickListener listener) {
        // Same flow as addLeftButton, but it works on a TextAction and reads the same
        // "nav_left_..." keys, so one switch enables both the left button and the left text. A
        // missing key or any value other than "true" returns false.
        if (navigationBar.getFrameType() == FrameType.Type.PubArea ||
                navigationBar.getFrameType() == FrameType.Type.PubArea2) {
            if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_left_qyyb", ""))) {
                TextAction textAction = navigationBar.getAction(TextAction.class);
                // Logs the hit before delegating, with the same "index" or "subpage" rule used for
                // left buttons. A null caller listener still produces the log entry.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WMLUTUtils.commitViewHit(wmlContext, "CustomizeNavButton",
                                new Pair<String, String>("miniapp_object_type",
                                        navigationBar.getFrameType() == FrameType.Type.PubArea ? "index" : "subpage"));
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                };
                // An existing TextAction returned by getAction is retargeted instead of a second
                // one being added to the left.
                if (textAction == null) {
                    TextAction action = new TextAction();
                    navigationBar.addLeftAction(action);
                    action.setText(text, clickListener);
                } else {
                    textAction.setText(text, clickListener);
                }
                return true;
            }
        } else{
            if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_left_qdpb", ""))) {
                TextAction textAction = navigationBar.getAction(TextAction.class);
                // Here "index" is reported only for PriArea and PriTool frames; every other
                // non-Pub type reports "subpage".
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WMLUTUtils.commitViewHit(wmlContext, "CustomizeNavButton",
                                new Pair<String, String>("miniapp_object_type",
                                        navigationBar.getFrameType() == FrameType.Type.PriArea ||
                                                navigationBar.getFrameType() == FrameType.Type.PriTool ? "index" : "subpage"));
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                };
                if (textAction == null) {
                    TextAction action = new TextAction();
                    navigationBar.addLeftAction(action);
                    action.setText(text, clickListener);
                } else {
                    textAction.setText(text, clickListener);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 增加右侧文字
     * @param navigationBar
     * @param text
     * @param listener
     */
    @Override
    public boolean addRightText(INavBarFrame navigationBar, final IWMLContext wmlContext, String text, final View.OnClickListener listener) {
        // Right-hand counterpart of addLeftText, gated by "nav_right_qyyb" for Pub frames and
        // "nav_right_qdpb" otherwise, each requiring an exact "true". If getAction already returns
        // a TextAction, that one gets the new text and listener and nothing is added to the right
        // side.
        if (navigationBar.getFrameType() == FrameType.Type.PubArea ||
                navigationBar.getFrameType() == FrameType.Type.PubArea2) {
            if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_right_qyyb", ""))) {
                TextAction textAction = navigationBar.getAction(TextAction.class);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WMLUTUtils.commitViewHit(wmlContext, "CustomizeNavButton",
                                new Pair<String, String>("miniapp_object_type",
                                        navigationBar.getFrameType() == FrameType.Type.PubArea ? "index" : "subpage"));
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                };
                // A new TextAction goes to the right side only when no TextAction is found at all.
                if (textAction == null) {
                    TextAction action = new TextAction();
                    navigationBar.addRightAction(action);
                    action.setText(text, clickListener);
                } else {
                    textAction.setText(text, clickListener);
                }
                return true;
            }
        } else{
            if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_right_qdpb", ""))) {
                // Non-Pub path: the frame type decides the logged object type at click time,
                // "index" for PriArea or PriTool and "subpage" otherwise.
                TextAction textAction = navigationBar.getAction(TextAction.class);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WMLUTUtils.commitViewHit(wmlContext, "CustomizeNavButton",
                                new Pair<String, String>("miniapp_object_type",
                                        navigationBar.getFrameType() == FrameType.Type.PriArea ||
                                                navigationBar.getFrameType() == FrameType.Type.PriTool ? "index" : "subpage"));
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                };
                if (textAction == null) {
                    TextAction action = new TextAction();
                    navigationBar.addRightAction(action);
                    action.setText(text, clickListener);
                } else {
                    textAction.setText(text, clickListener);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 增加右侧按钮
     * @param navigationBar
     * @param text
     * @param listener
     */
    @Override
    public boolean addRightButton(INavBarFrame navigationBar, final IWMLContext wmlContext, String text, final View.OnClickListener listener) {
        // Unlike the other add methods, the Pub branch here blocks only on an exact "false" in
        // "nav_right_qyyb", so a missing key still adds the button and returns true. The non-Pub
        // branch still needs "nav_right_qdpb" to be exactly "true".
        if (navigationBar.getFrameType() == FrameType.Type.PubArea ||
                navigationBar.getFrameType() == FrameType.Type.PubArea2) {
            // Only the literal "false" stops Pub frames; an empty or other value falls through to
            // adding the button.
            if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_right_qyyb", ""))) {
                return false;
            }
            ButtonAction buttonAction = navigationBar.getAction(ButtonAction.class);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WMLUTUtils.commitViewHit(wmlContext, "CustomizeNavButton",
                            new Pair<String, String>("miniapp_object_type",
                                    navigationBar.getFrameType() == FrameType.Type.PubArea ? "index" : "subpage"));
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            };
            // A fresh ButtonAction is attached on the right only when getAction returns none;
            // otherwise the found action is updated.
            if (buttonAction == null) {
                ButtonAction action = new ButtonAction();
                navigationBar.addRightAction(action);
                action.setButton(text, clickListener);
            } else {
                buttonAction.setButton(text, clickListener);
            }
            return true;
        } else{
            // Non-Pub frames take this stricter gate, so with the key unset the method returns
            // false at the end.
            if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_right_qdpb", ""))) {
                ButtonAction buttonAction = navigationBar.getAction(ButtonAction.class);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WMLUTUtils.commitViewHit(wmlContext, "CustomizeNavButton",
                                new Pair<String, String>("miniapp_object_type",
                                        navigationBar.getFrameType() == FrameType.Type.PriArea ||
                                                navigationBar.getFrameType() == FrameType.Type.PriTool ? "index" : "subpage"));
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                };
                if (buttonAction == null) {
                    ButtonAction action = new ButtonAction();
                    navigationBar.addRightAction(action);
                    action.setButton(text, clickListener);
                } else {
                    buttonAction.setButton(text, clickListener);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 是否显示导航栏
     * @param type
     * @param navigationBar
     */
    @Override
    public boolean showNavBar(INavBarFrame navigationBar, NavigatorBarAnimType type) {
        // Pub frames show by default and are blocked only by an exact "false" in "nav_bar_qyyw"
        // (window mode) or "nav_bar_qyyb" (any other mode). All other frames need an exact "true"
        // in "nav_bar_qdpw" or "nav_bar_qdpb". For example, a PriArea2 frame in mode 3 with
        // "nav_bar_qdpb" unset returns false and stays as it is.
        if (navigationBar.getFrameType() == FrameType.Type.PubArea ||
            navigationBar.getFrameType() == FrameType.Type.PubArea2) {
            if (isWindow()) {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bar_qyyw", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bar_qyyb", ""))) {
                    return false;
                }
            }
            navigationBar.showNavBar(type);
            return true;
        } else {
            // Non-Pub frames pick their key by isWindow alone, so modes 2, 3 and 0 all read
            // "nav_bar_qdpb".
            if (isWindow()) {
                if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_bar_qdpw", ""))) {
                    navigationBar.showNavBar(type);
                    return true;
                }
            } else {
                if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_bar_qdpb", ""))) {
                    navigationBar.showNavBar(type);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 是否隐藏导航栏
     * @param type
     * @param navigationBar
     */
    @Override
    public boolean hideNavBar(INavBarFrame navigationBar, NavigatorBarAnimType type) {
        // Uses the same keys and defaults as showNavBar, so one switch governs both showing and
        // hiding for a given frame family and mode.
        if (navigationBar.getFrameType() == FrameType.Type.PubArea ||
                navigationBar.getFrameType() == FrameType.Type.PubArea2) {
            if (isWindow()) {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bar_qyyw", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bar_qyyb", ""))) {
                    return false;
                }
            }
            navigationBar.hideNavBar(type);
            return true;
        } else {
            // For non-Pub frames, hiding happens only on an exact "true", so with an unset key the
            // bar keeps its visibility and false is returned.
            if (isWindow()) {
                if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_bar_qdpw", ""))) {
                    navigationBar.hideNavBar(type);
                    return true;
                }
            } else {
                if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_bar_qdpb", ""))) {
                    navigationBar.hideNavBar(type);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 设置导航栏标题前的小图标
     * @param navigationBar
     * @param icon
     */
    @Override
    public boolean setTitleIcon(INavBarFrame navigationBar, String icon) {
        // A null or empty icon is rejected before any switch is read.
        if (TextUtils.isEmpty(icon)) {
            return false;
        }
        // Only PubArea and PubArea2 frames can get a title icon; every other frame type reaches
        // the final return false.
        if (navigationBar.getFrameType() == FrameType.Type.PubArea ||
            navigationBar.getFrameType() == FrameType.Type.PubArea2) {
            if (isWindow()) {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_title_img_qyyw", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_title_img_qyyb", ""))) {
                    return false;
                }
            }
            // Even when allowed, the result is false if the bar has no IImageTitleAction to
            // receive the icon.
            IImageTitleAction imageTitleAction = navigationBar.getAction(IImageTitleAction.class);
            if (imageTitleAction != null) {
                imageTitleAction.setTitleIcon(icon);
                return true;
            }
        }
        return false;
    }

    /**
     * 是否隐藏appName
     */
    @Override
    public boolean setAppNameVisible(INavBarFrame navBarFrame, int visible) {
        // First-tab bars refuse app name changes unless isShop holds for the bar's context.
        if (navBarFrame.isFirstTab() && !isShop(navBarFrame.getContext())) {
            return false;
        }
        // Pri frames allow by default and read "nav_appname_qdpw" in every mode, not only in
        // window mode. True is returned only when an IAppNameAction exists.
        if (FrameType.isPri(navBarFrame.getFrameType())) {
            if ("false".equals(SPUtils.readString(navBarFrame.getContext(), "nav_appname_qdpw", ""))) {
                return false;
            }
            IAppNameAction nameAction = navBarFrame.getAction(IAppNameAction.class);
            if (nameAction != null) {
                nameAction.setAppNameVisible(visible);
                return true;
            }
        } else {
            // Non-Pri frames need an exact "true" in "nav_appname_qyyw", again whatever the mode.
            if ("true".equals(SPUtils.readString(navBarFrame.getContext(), "nav_appname_qyyw", ""))) {
                IAppNameAction nameAction = navBarFrame.getAction(IAppNameAction.class);
                if (nameAction != null) {
                    nameAction.setAppNameVisible(visible);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否隐藏appLogo
     */
    @Override
    public boolean setAppLogoVisible(final INavBarFrame navigationBar, int visible) {
        // PriTool and PriTool2 bars skip the first-tab and switch checks and return true even when
        // no IAppLogoAction is present to change.
        if (navigationBar.getFrameType() == FrameType.Type.PriTool ||
                navigationBar.getFrameType() == FrameType.Type.PriTool2) {
            IAppLogoAction action = navigationBar.getAction(IAppLogoAction.class);
            if (action != null) {
                action.setAppLogoVisible(visible);
            }
            return true;
        } else {
            // Other frame types follow the same rules as setAppNameVisible with the logo keys:
            // first tabs pass only for shop apps, Pri frames are blocked only by "false", and the
            // rest need "true".
            if (navigationBar.isFirstTab() && !isShop(navigationBar.getContext())) {
                return false;
            }
            if (FrameType.isPri(navigationBar.getFrameType())) {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_applogo_qdpw", ""))) {
                    return false;
                }
                IAppLogoAction action = navigationBar.getAction(IAppLogoAction.class);
                if (action != null) {
                    action.setAppLogoVisible(visible);
                    return true;
                }
            } else {
                if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_applogo_qyyw", ""))) {
                    IAppLogoAction action = navigationBar.getAction(IAppLogoAction.class);
                    if (action != null) {
                        action.setAppLogoVisible(visible);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 设置title
     * @param navigationBar
     * @param title
     */
    @Override
    public boolean setTitle(INavBarFrame navigationBar, String title) {
        // Title gating runs in three stages before the name is written. First, window mode reads
        // "nav_title_qdpw" or "nav_title_qyyw" and bridge mode reads "nav_title_qdpb" or
        // "nav_title_qyyb", each blocking only on "false"; other modes skip this stage.
        if (isWindow()) {
            if (FrameType.isPri(navigationBar.getFrameType())) {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_title_qdpw", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_title_qyyw", ""))) {
                    return false;
                }
            }
        } else if (isBridge()){
            if (FrameType.isPri(navigationBar.getFrameType())) {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_title_qdpb", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_title_qyyb", ""))) {
                    return false;
                }
            }
        }
        // Second stage: for PriArea and PriTool in window mode the key must be exactly "true". For
        // example, with "nav_title_qdpw" unset, the first stage passes (the value is not "false")
        // but this one fails, so the result is false.
        if (isWindow() &&
            (navigationBar.getFrameType() == FrameType.Type.PriArea ||
            navigationBar.getFrameType() == FrameType.Type.PriTool)) {
            if (!"true".equals(SPUtils.readString(navigationBar.getContext(), "nav_title_qdpw", ""))) {
                return false;
            }
        }
        // Bridge mode adds the same exact-"true" requirement only for first-tab PriArea or PriTool
        // bars; bars on other tabs pass this stage.
        if (isBridge() &&
                (navigationBar.getFrameType() == FrameType.Type.PriArea ||
                        navigationBar.getFrameType() == FrameType.Type.PriTool)
                && navigationBar.isFirstTab()) {
            if (!"true".equals(SPUtils.readString(navigationBar.getContext(), "nav_title_qdpb", ""))) {
                return false;
            }
        }
        // Looked up before the mode-3 check because that check reads the name's config type.
        IAppNameAction nameAction = navigationBar.getAction(IAppNameAction.class);
        // In isWebviewDefault mode the title is dropped unless the frame is PriArea2 or PriTool2,
        // the title is non-empty, and the current name was not last written in bridge mode (config
        // type 2). So a bridge-set title is never replaced by a mode-3 title.
        if (isWebviewDefault() &&
            (navigationBar == null
                || (navigationBar.getFrameType() != FrameType.Type.PriArea2 &&
                    navigationBar.getFrameType() != FrameType.Type.PriTool2)
                || TextUtils.isEmpty(title)
                || (nameAction != null && nameAction.getNameConfigType() == 2))) {
            return false;
        }
        // Tags the name with the mode that wrote it: 2 for bridge, 1 for window, 3 for webview
        // default. An unrecognised mType leaves the previous tag and still sets the name. Without
        // an IAppNameAction the method returns false.
        if (nameAction != null) {
            if (isBridge()) {
                nameAction.setNameConfigType(2);
            } else if (isWindow()){
                nameAction.setNameConfigType(1);
            } else if (isWebviewDefault()){
                nameAction.setNameConfigType(3);
            }
            nameAction.setName(title);
            return true;
        }
        return false;
    }

    /**
     * setNavBarBgColor
     * @param navigationBar
     * @param color
     */
    @Override
    public boolean setNavBarBgColor(INavBarFrame navigationBar, String color) {
        // Translucent Pri bars ignore background colors entirely.
        if (navigationBar.isTranslucent() && FrameType.isPri(navigationBar.getFrameType())) {
            return false;
        }
        // PriArea2 and PriTool2 bars that are not force-enabled need a boolean switch to be true.
        // It is read with readBoolean and a default of false, under "nav_bg_color_qdpw" in window
        // mode and "nav_bg_color_qdpb" otherwise.
        if ((navigationBar.getFrameType() == FrameType.Type.PriArea2 ||
             navigationBar.getFrameType() == FrameType.Type.PriTool2) &&
                !navigationBar.isForceEnable()) {
            if (!SPUtils.readBoolean(navigationBar.getContext(),
                    isWindow() ? "nav_bg_color_qdpw" : "nav_bg_color_qdpb", false)) {
                return false;
            }
        }
        // Then a default-allow string gate by mode and family: window mode reads the "..._qdpw" or
        // "..._qyyw" key and every other mode reads "..._qdpb" or "..._qyyb".
        if (isWindow()) {
            if (FrameType.isPri(navigationBar.getFrameType())) {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_color_qdpw", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_color_qyyw", ""))) {
                    return false;
                }
            }
        } else {
            if (FrameType.isPri(navigationBar.getFrameType())) {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_color_qdpb", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_color_qyyb", ""))) {
                    return false;
                }
            }
        }
        // An empty or null color on a Pri frame becomes "#999999". Pub frames pass an empty color
        // on to CommonUtils.parseColor unchanged.
        if (TextUtils.isEmpty(color) && FrameType.isPri(navigationBar.getFrameType())) {
            color = "#999999";
        }
        navigationBar.setNavBarBgColor(CommonUtils.parseColor(color));
        return true;
    }

    /**
     * setNavBarTextStyle
     * @param navigationBar
     * @param style
     */
    @Override
    public boolean setNavBarTextStyle(INavBarFrame navigationBar, String style) {
        // Same four-key, default-allow gate as the other style setters, chosen by isWindow and by
        // whether the frame is Pri.
        if (isWindow()) {
            if (FrameType.isPri(navigationBar.getFrameType())) {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_text_style_qdpw", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_text_style_qyyw", ""))) {
                    return false;
                }
            }
        } else {
            if (FrameType.isPri(navigationBar.getFrameType())) {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_text_style_qdpb", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_text_style_qyyb", ""))) {
                    return false;
                }
            }
        }
        // A null style on a Pri frame only calls changeStyle with false and returns early, so
        // setStyle is not called on the bar. The cast assumes the bar's context is an Activity;
        // any other context throws ClassCastException.
        if (style == null && FrameType.isPri(navigationBar.getFrameType())) {
            StatusBarUtils.changeStyle((Activity) navigationBar.getContext(), false);
            return true;
        }
        // Pri frames pass true only for "dark", while Pub frames pass true for anything except
        // "light", including null. For example, "auto" yields false on a Pri bar and true on a Pub
        // bar.
        if (FrameType.isPri(navigationBar.getFrameType())) {
            StatusBarUtils.changeStyle((Activity) navigationBar.getContext(),
                    "dark".equals(style));
        } else {
            StatusBarUtils.changeStyle((Activity) navigationBar.getContext(),
                    !"light".equals(style));
        }
        navigationBar.setStyle(style);
        return true;
    }

    /**
     * 设置导航栏是否透明
     * @param navigationBar
     * @param enable
     */
    @Override
    public boolean setTranslucent(INavBarFrame navigationBar, boolean enable) {
        // Always returns true: a stored "true" or "false" overrides the requested value, and only
        // an unset or other value lets the request through. PriArea2 and PriTool2 bars with no
        // override become translucent unless they are force-enabled, in which case they follow
        // enable.
        if (navigationBar.getFrameType() == FrameType.Type.PriArea2 ||
                navigationBar.getFrameType() == FrameType.Type.PriTool2) {
            if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_custom_qdpw", ""))) {
                navigationBar.setTranslucent(false);
            } else if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_custom_qdpw", ""))) {
                navigationBar.setTranslucent(true);
            } else {
                if (!navigationBar.isForceEnable() || enable) {
                    navigationBar.setTranslucent(true);
                } else {
                    navigationBar.setTranslucent(false);
                }
            }
        } else if (navigationBar.getFrameType() == FrameType.Type.PriArea ||
                navigationBar.getFrameType() == FrameType.Type.PriTool) {
            if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_custom_qdpw", ""))) {
                navigationBar.setTranslucent(false);
            } else if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_custom_qdpw", ""))) {
                navigationBar.setTranslucent(true);
            } else {
                navigationBar.setTranslucent(enable);
            }
        } else {
            // All remaining frame types, Pub ones included, read "nav_bg_custom_qyyw" whatever the
            // mode, with the same override-then-fallback order.
            if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_custom_qyyw", ""))) {
                navigationBar.setTranslucent(false);
            } else if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_custom_qyyw", ""))) {
                navigationBar.setTranslucent(true);
            } else {
                navigationBar.setTranslucent(enable);
            }
        }
        return true;
    }

    /**
     * resetNavBarBg
     * @param navigationBar
     */
    @Override
    public boolean resetNavBarBg(INavBarFrame navigationBar) {
        // Resets only when the mode- and family-specific "nav_bg_reset_..." key is not an exact
        // "false"; an unset key allows the reset.
        if (isWindow()) {
            if (FrameType.isPri(navigationBar.getFrameType())) {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_reset_qdpw", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_reset_qyyw", ""))) {
                    return false;
                }
            }
        } else {
            if (FrameType.isPri(navigationBar.getFrameType())) {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_reset_qdpb", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_reset_qyyb", ""))) {
                    return false;
                }
            }
        }
        navigationBar.resetBackground();
        return true;
    }

    /**
     * setNavBarBg
     * @param navigationBar
     * @param image
     */
    @Override
    public boolean setNavBarBg(final INavBarFrame navigationBar, String image) {
        // Gated exactly like setNavBarBgColor but with the "nav_bg_img_..." keys: translucent Pri
        // bars are rejected first, and non-forced PriArea2 and PriTool2 bars need the boolean
        // switch to be true.
        if (navigationBar.isTranslucent() && FrameType.isPri(navigationBar.getFrameType())) {
            return false;
        }
        if ((navigationBar.getFrameType() == FrameType.Type.PriArea2 ||
             navigationBar.getFrameType() == FrameType.Type.PriTool2) &&
            !navigationBar.isForceEnable()) {
            if (!SPUtils.readBoolean(navigationBar.getContext(),
                    isWindow() ? "nav_bg_img_qdpw" : "nav_bg_img_qdpb", false)) {
                return false;
            }
        }
        if (isWindow()) {
            if (FrameType.isPri(navigationBar.getFrameType())) {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_img_qdpw", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_img_qyyw", ""))) {
                    return false;
                }
            }
        } else {
            if (FrameType.isPri(navigationBar.getFrameType())) {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_img_qdpb", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(SPUtils.readString(navigationBar.getContext(), "nav_bg_img_qyyb", ""))) {
                    return false;
                }
            }
        }
        // Loads with blurRadius 1 through the IWMLImageService registered on WML. The method
        // returns true as soon as the load is requested, so true means the request was sent, not
        // that the background changed.
        IWMLImageService.ImageStrategy strategy = new IWMLImageService.ImageStrategy();
        strategy.blurRadius = 1;
        WML.getInstance().getService(IWMLImageService.class).loadImage(image, strategy, new IWMLImageService.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                // A null drawable leaves the current background as it is.
                if (drawable == null) {
                    return;
                }
                navigationBar.setNavBarBgDrawable(drawable);
            }
        });
        return true;
    }

    /**
     * 修改menu中部分选项  自定义部分
     * @param navigationBar
     * @param wmlContext
     */
    @Override
    public void onPageShown(INavBarFrame navigationBar, IWMLContext wmlContext) {
        // Clearing all four areas first keeps actions from the previous page from piling up
        // alongside the new ones.
        navigationBar.clearLeftActions();
        navigationBar.clearRightActions();
        navigationBar.clearBottomAction();
        navigationBar.clearCenterActions();
        // handle menu change here
        if (navigationBar.getFrameType() == FrameType.Type.PriArea ||
                navigationBar.getFrameType() == FrameType.Type.PriTool) {
            PriHomeAction actionHome = new PriHomeAction(navigationBar, wmlContext);
            navigationBar.addLeftAction(actionHome);
            PriCloseMoreAction action2 = new PriCloseMoreAction(navigationBar, wmlContext);
            navigationBar.addRightAction(action2);

            if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_attention_qdpw", ""))) {
                PriAttentionAction action1 = new PriAttentionAction(wmlContext);
                navigationBar.addRightAction(action1);
            } else {
                actionHome.resetWith(false);
            }
        } else if (navigationBar.getFrameType() == FrameType.Type.PriArea2 ||
                navigationBar.getFrameType() == FrameType.Type.PriTool2) {
            // back button when the router can go back or the page was pushed in
            if (wmlContext.getRouter() != null && wmlContext.getRouter().canBack()
                    || ((Activity) wmlContext).getIntent().getBooleanExtra("_wml_push_in", false)) {
                PriBackAction action1 = new PriBackAction();
                navigationBar.addLeftAction(action1);
            }

            // About page: the menu loses its share and about items and gains the authorize-setting
            // item only when WopcUtils.hasAuth holds for the app info. When the app info is
            // missing, that item is not added.
            if (isAbout(navigationBar.getPageName(), wmlContext)) {
                PriCloseMoreAction action2 = new PriCloseMoreAction(navigationBar, wmlContext);
                navigationBar.addRightAction(action2);
                action2.removeItem(IMenuAction.MENU_TYPE.SHARE);
                action2.removeItem(IMenuAction.MENU_TYPE.ABOUT);
                if (wmlContext.getAppInfo() != null &&
                        wmlContext.getAppInfo().appInfo != null) {
                    boolean hasAuth = WopcUtils.hasAuth(navigationBar.getContext(), wmlContext.getAppInfo().appInfo);
                    if (hasAuth) {
                        action2.addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
                    }
                }
            } else if (isAuth(navigationBar.getPageName(), wmlContext)) {
                PriCloseMoreAction action2 = new PriCloseMoreAction(navigationBar, wmlContext);
                navigationBar.addRightAction(action2);
                action2.addItem(IMenuAction.MENU_TYPE.HOME);
                action2.removeItem(IMenuAction.MENU_TYPE.ABOUT);
                action2.removeItem(IMenuAction.MENU_TYPE.SHARE);
                PriCenterNameAction titleAction = new PriCenterNameAction();
                navigationBar.addCenterAction(titleAction, 2);
            } else {
                // A null router goes to the else branch because this test needs a router. Only a
                // present router that cannot go back also hides the close/more extra view; both
                // branches add the home item, and a center name only when the bar is
                // force-enabled.
                if (wmlContext.getRouter() != null && !wmlContext.getRouter().canBack()) {
                    PriCloseMoreAction action2 = new PriCloseMoreAction(navigationBar, wmlContext);
                    navigationBar.addRightAction(action2);
                    action2.hideExtraView();
                    action2.addItem(IMenuAction.MENU_TYPE.HOME);
                    if (navigationBar.isForceEnable()) {
                        PriCenterNameAction titleAction = new PriCenterNameAction();
                        navigationBar.addCenterAction(titleAction, 2);
                    }
                } else {
                    PriCloseMoreAction action2 = new PriCloseMoreAction(navigationBar, wmlContext);
                    navigationBar.addRightAction(action2);
                    action2.addItem(IMenuAction.MENU_TYPE.HOME);
                    if (navigationBar.isForceEnable()) {
                        PriCenterNameAction titleAction = new PriCenterNameAction();
                        navigationBar.addCenterAction(titleAction, 2);
                    }
                }
            }
        } else if (navigationBar.getFrameType() == FrameType.Type.Default) {
            PriCloseMoreAction action2 = new PriCloseMoreAction(navigationBar, wmlContext);
            navigationBar.addRightAction(action2);
            PriCenterNameAction titleAction = new PriCenterNameAction();
            navigationBar.addCenterAction(titleAction, 2);
            LoadingAction loadingAction = new LoadingAction();
            navigationBar.addCenterAction(loadingAction, 0);
        } else if (navigationBar.getFrameType() == FrameType.Type.Default2) {
            PriBackAction action1 = new PriBackAction();
            navigationBar.addLeftAction(action1);
            if (isAbout(navigationBar.getPageName(), wmlContext)) {
                PriCloseMoreAction action2 = new PriCloseMoreAction(navigationBar, wmlContext);
                navigationBar.addRightAction(action2);
                action2.removeItem(IMenuAction.MENU_TYPE.SHARE);
                action2.removeItem(IMenuAction.MENU_TYPE.ABOUT);
                if (wmlContext.getAppInfo() != null &&
                        wmlContext.getAppInfo().appInfo != null) {
                    boolean hasAuth = WopcUtils.hasAuth(navigationBar.getContext(), wmlContext.getAppInfo().appInfo);
                    if (hasAuth) {
                        action2.addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
                    }
                }
            } else if (isAuth(navigationBar.getPageName(), wmlContext)) {
                PriCloseMoreAction action2 = new PriCloseMoreAction(navigationBar, wmlContext);
                navigationBar.addRightAction(action2);
                action2.addItem(IMenuAction.MENU_TYPE.HOME);
                action2.removeItem(IMenuAction.MENU_TYPE.ABOUT);
                action2.removeItem(IMenuAction.MENU_TYPE.SHARE);
                PriCenterNameAction titleAction = new PriCenterNameAction();
                navigationBar.addCenterAction(titleAction, 2);
                LoadingAction loadingAction = new LoadingAction();
                navigationBar.addCenterAction(loadingAction, 0);
            } else {
                if (wmlContext.getRouter() != null && !wmlContext.getRouter().canBack()) {
                    PriCloseMoreAction action2 = new PriCloseMoreAction(navigationBar, wmlContext);
                    navigationBar.addRightAction(action2);
                    action2.hideExtraView();
                    action2.addItem(IMenuAction.MENU_TYPE.HOME);
                    PriCenterNameAction titleAction = new PriCenterNameAction();
                    navigationBar.addCenterAction(titleAction, 2);
                    LoadingAction loadingAction = new LoadingAction();
                    navigationBar.addCenterAction(loadingAction, 0);
                } else {
                    PriCloseMoreAction action2 = new PriCloseMoreAction(navigationBar, wmlContext);
                    navigationBar.addRightAction(action2);
                    action2.addItem(IMenuAction.MENU_TYPE.HOME);
                    PriCenterNameAction titleAction = new PriCenterNameAction();
                    navigationBar.addCenterAction(titleAction, 2);
                    LoadingAction loadingAction = new LoadingAction();
                    navigationBar.addCenterAction(loadingAction, 0);
                }
            }
        } else {
            // handle pub area
            PubBackAction action1 = new PubBackAction(navigationBar, wmlContext);
            navigationBar.addLeftAction(action1);
            // For Pub frames other than PubArea, a home action is added only when a router exists
            // and cannot go back. Because PubArea is excluded here, the flag passed to
            // PubHomeAction is false.
            if (navigationBar.getFrameType() != FrameType.Type.PubArea) {
                if (wmlContext.getRouter() != null && !wmlContext.getRouter().canBack()) {
                    PubHomeAction home = new PubHomeAction(
                            wmlContext,
                            navigationBar.getFrameType() == FrameType.Type.PubArea
                    );
                    navigationBar.addLeftAction(home);
                }
            }
            // Bonus is shown only on the first tab of a PubArea bar and is added to the right
            // after the more action.
            boolean showBonus = false;
            if (navigationBar.getFrameType() == FrameType.Type.PubArea &&
                    navigationBar.isFirstTab()) {
                showBonus = true;
            }
            // Only PubArea bars carry the app name; a left attention action follows only on an
            // exact "true" in "nav_attention_qyyw".
            if (navigationBar.getFrameType() == FrameType.Type.PubArea) {
                PubAppNameAction pubAppNameAction = new PubAppNameAction(navigationBar);
                navigationBar.addLeftAction(pubAppNameAction);
            }
            if ("true".equals(SPUtils.readString(navigationBar.getContext(), "nav_attention_qyyw", ""))) {
                navigationBar.addLeftAction(new PubAttetionAction(navigationBar, wmlContext));
            }
            navigationBar.addRightAction(new PubMoreAction(wmlContext));
            if (showBonus) {
                navigationBar.addRightAction(new PubBonusAction(navigationBar, wmlContext));
            }
        }
        // The cast requires every bar passed in to be a WMLNavBar, as getNavBar builds, or it
        // throws ClassCastException. loadData runs last, after all actions are attached.
        WMLNavBar navBar = (WMLNavBar)navigationBar;
        navBar.loadData();
    }

    /**
     * Strips the query from pageName and matches when the result is contained in
     * ConfigUtils.getAboutUrl(). For example, "pages/about?id=1" is checked as "pages/about". A
     * null router or an empty page name returns false.
     */
    public boolean isAbout(String pageName, IWMLContext pageContext) {
        if (pageContext.getRouter() != null && !TextUtils.isEmpty(pageName)) {
            Uri uri = Uri.parse(pageName).buildUpon().clearQuery().build();
            if (ConfigUtils.getAboutUrl().contains(uri.toString())) {
                return true;
            }
        }
        return false;
    }

    public boolean isAuth(String pageName, IWMLContext pageContext) {
        if (pageContext.getRouter() != null && !TextUtils.isEmpty(pageName)) {
            Uri uri = Uri.parse(pageName).buildUpon().clearQuery().build();
            String authPath = "native://wml/authorizeSettings";
            if (authPath.contains(uri.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置导航栏类型
     * @param type
     */
    @Override
    public void setType(int type) {
        // Stores any int without checks; only 1, 2 and 3 select a named mode in the checks above.
        mType = type;
    }

    @Override
    public INavBarBridge getNavBar(Context context, IWMLContext wmlContext, AppConfigModel.WindowModel windowModel, WMLPageModel pageModel, View webContainer) {
        // Builds the WMLNavBar that onPageShown later casts to. It is given a white background,
        // initialised with the context's app info, window model and page model, and then attached
        // to the web container view.
        WMLNavBar navBar = new WMLNavBar(context);
        navBar.setBackgroundResource(android.R.color.white);
        navBar.init(wmlContext.getAppInfo(), windowModel, pageModel);
        navBar.setContainerView(webContainer);
        return navBar;
    }

    @Override
    public int getType() {
        return mType;
    }

}
