/*
 * Connects the home screen to a live-stream module that is reached only through reflection, so
 * this code compiles without it. A caller creates a manager with createLivestreamManager, keeps
 * the returned Object, and passes it back to the close, pause, resume and fetch helpers. Each
 * helper looks up a named no-argument method on the manager class and invokes it, printing
 * reflection exceptions instead of throwing them. Separately, loadLivestreamEntry asks for the
 * seller's first room and shows or hides an entry view. launchLivePush first loads the module
 * dynamically and only then opens the push screen.
 */
package com.global.seller.center.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import common.seller.lib.base.dynamic.launch.callback.DynamicLaunchCallback;
import common.seller.lib.base.foundation.log.LogUtil;
import common.seller.lib.base.home.R;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.base.DynamicLauncher;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播工具类,通过反射调用直播模块
 */
public class LivestreamUtils {
    /**
     * Simple class name, exposed through getTag so the anonymous response listener can log with
     * it.
     */
    private static final String TAG = LivestreamUtils.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    /**
     * 关闭直播
     * LivestreamManager.closeVideo();
     *
     * @param livestreamManager
     */
    public static void closeVideo(Object livestreamManager) {
        // A null manager, as createLivestreamManager returns on failure, is skipped before any
        // lookup.
        if (livestreamManager != null) {
            try {
                // The class is looked up on every call. When the module is absent, the
                // ClassNotFoundException is printed and the call has no effect.
                Class livestream = Class.forName("com.global.seller.center.livestream.LivestreamManager");
                // getDeclaredMethod finds a no-argument method declared on this class itself, not
                // one that is only inherited.
                Method close = livestream.getDeclaredMethod("closeVideo");
                close.invoke(livestreamManager);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户关闭直播
     * LivestreamManager.closeVideoByUser();
     *
     * @param livestreamManager
     */
    public static void closeVideoByUser(Object livestreamManager) {
        if (livestreamManager != null) {
            try {
                Class livestream = Class.forName("com.global.seller.center.livestream.LivestreamManager");
                // Same reflective path as closeVideo, but it targets the user-initiated close
                // method.
                Method close = livestream.getDeclaredMethod("closeVideoByUser");
                close.invoke(livestreamManager);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取直播信息，在线时显示直播入口
     *
     * @param liveContainer
     * @param liveEntry
     */
    public static void loadLivestreamEntry(final ViewGroup liveContainer, final View liveEntry) {
        JSONObject params = new JSONObject();
        try {
            String sellerId = LoginModule.getInstance().getRealSellerId();
            // Without a seller id no request is sent, and the entry view keeps whatever visibility
            // it already had.
            if (TextUtils.isEmpty(sellerId)) {
                return;
            }

            // Page 1 with a page size of 1 limits the reply to a single room, requested with
            // roomStatus 1.
            params.put("sellerId", Long.parseLong(sellerId));
            params.put("currentPage", 1);
            params.put("pageSize", 1);
            params.put("roomStatus", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetUtil.getWithVersion("mtop.lazada.lsms.livestream.getlivelist", "1.0",
                params.toString(), new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                        // fastjson maps the whole response onto LivestreamInfo by matching JSON
                        // keys to its public fields.
                        LivestreamInfo livestreamInfo = JSON.parseObject(dataJson.toString(), LivestreamInfo.class);

                        LivestreamInfo.Model model = null;
                        if (livestreamInfo != null && livestreamInfo.model != null && livestreamInfo.model.length > 0) {
                            model = livestreamInfo.model[0];
                        }
                        // The entry is shown only when the first room's first stream has a
                        // non-empty live URL and both the stream status and the room status equal
                        // "Online" exactly. Any missing piece hides it; for example, an empty
                        // streamInfoList yields an empty URL.
                        if (model != null && TextUtils.isEmpty(LivestreamUtils.getLiveUrl(model)) == false
                                && "Online".equals(LivestreamUtils.getStreamStatus(model))
                                && "Online".equals(LivestreamUtils.getRoomStatus(model))) {
                            //在线
                            ImageView imageView = new ImageView(liveContainer.getContext());
                            imageView.setImageResource(R.drawable.homepage_livestream_entry_icon);
                            // The icon is appended to the container, and the room model,
                            // serialized back to JSON, is stored as the container's tag.
                            liveContainer.addView(imageView);
                            liveContainer.setTag(JSON.toJSONString(model));
                            liveEntry.setVisibility(View.VISIBLE);
                        } else {
                            //不在线
                            liveEntry.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                        // The error is logged and the entry is hidden, so a failed request leaves
                        // no live entry visible.
                        LogUtil.log(LivestreamUtils.getTag(), "retCode=" + retCode + ", retMsg=" + retMsg + ", dataJson=" + dataJson.toString());
                        liveEntry.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 刷新直播信息
     * LivestreamManager.fetchLivestreamInfoAndShow
     *
     * @param livestreamManager
     */
    public static void fetchAndShowLivestream(Object livestreamManager) {
        try {
            Class livestream = Class.forName("com.global.seller.center.livestream.LivestreamManager");
            // Refreshes through the manager's fetchLivestreamInfoAndShow method, using the same
            // reflective lookup as the other helpers.
            Method fetchLivestreamInfoAndShow = livestream.getDeclaredMethod("fetchLivestreamInfoAndShow");
            fetchLivestreamInfoAndShow.invoke(livestreamManager);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取推流状态
     *
     * @param model
     * @return
     */
    public static String getStreamStatus(LivestreamInfo.Model model) {
        // Returns an empty string when the model or its stream list is null or empty. Otherwise it
        // returns the first stream's status, which may itself be null.
        String streamStatus = "";
        if (model != null && model.streamInfoList != null && model.streamInfoList.length > 0) {
            streamStatus = model.streamInfoList[0].status;
        }
        return streamStatus;
    }

    /**
     * 获取直播地址
     *
     * @param model
     * @return
     */
    public static String getLiveUrl(LivestreamInfo.Model model) {
        // Follows the same first-stream rule as getStreamStatus, but returns liveUrl.
        String liveUrl = "";
        if (model != null && model.streamInfoList != null && model.streamInfoList.length > 0) {
            liveUrl = model.streamInfoList[0].liveUrl;
        }
        return liveUrl;
    }

    /**
     * 获取房间状态
     *
     * @param model
     * @return
     */
    public static String getRoomStatus(LivestreamInfo.Model model) {
        // Returns roomStatus as stored, possibly null; only a null model yields the empty string.
        String roomStatus = "";
        if (model != null) {
            roomStatus = model.roomStatus;
        }
        return roomStatus;
    }

    /**
     * 匹配laz-live协议的地址
     *
     * @param url
     * @return
     */
    public static boolean isLazLiveUrl(final String url) {
        // This is a substring test anywhere in the URL, not a scheme check; a null or empty url
        // gives false.
        return TextUtils.isEmpty(url) == false && url.contains("laz-live");
    }

    /**
     * 跳转到推播页面
     *
     * @param activity
     * @param url
     */
    public static void launchLivePush(Activity activity, final String url) {
        if (activity != null && TextUtils.isEmpty(url) == false) {
            // The module named "livestream" is loaded first. Only after it loads is its service
            // class resolvable, so the reflection runs inside onSuccess. A load failure does
            // nothing.
            new DynamicLauncher(activity).launch("livestream", new DynamicLaunchCallback() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    try {
                        Class liveStreamService = Class.forName("com.global.seller.center.livestream.LiveStreamService");
                        // The service is built through its no-argument constructor, and
                        // openLivePush(Context, String) is then called with the activity and the
                        // url.
                        Object ins = liveStreamService.newInstance();
                        Method openLivePush = liveStreamService.getDeclaredMethod("openLivePush", Context.class, String.class);
                        openLivePush.invoke(ins, activity, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * 生命周期 onPause
     * LivestreamManager.onPause();
     *
     * @param livestreamManager
     */
    public static void pauseLivestream(Object livestreamManager) {
        // Forwards the host's pause lifecycle to the manager through the same reflective lookup.
        try {
            Class livestream = Class.forName("com.global.seller.center.livestream.LivestreamManager");
            Method onPause = livestream.getDeclaredMethod("onPause");
            onPause.invoke(livestreamManager);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建 LivestreamManager 实例，失败时返回 null
     */
    public static Object createLivestreamManager(Activity context, ViewGroup liveContainer) {
        // Returns null if either argument is null or any reflection step fails, including an
        // exception thrown inside the constructor. Callers hand this Object to the other helpers
        // as the manager.
        Object ins = null;
        if (context != null && liveContainer != null) {
            try {
                Class livestream = Class.forName("com.global.seller.center.livestream.LivestreamManager");
                // getConstructor needs a public constructor taking exactly (Context, ViewGroup);
                // the Activity is passed as the Context.
                Constructor constructor = livestream.getConstructor(Context.class, ViewGroup.class);
                ins = constructor.newInstance(context, liveContainer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ins;
    }

    /**
     * 生命周期 onResume
     * LivestreamManager.onResume();
     *
     * @param livestreamManager
     */
    public static void resumeLivestream(Object livestreamManager) {
        // Forwards the host's resume lifecycle to the manager, mirroring pauseLivestream.
        try {
            Class livestream = Class.forName("com.global.seller.center.livestream.LivestreamManager");
            Method onResume = livestream.getDeclaredMethod("onResume");
            onResume.invoke(livestreamManager);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
