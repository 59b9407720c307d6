/*
 * Keeps one shared list of keyword-and-image configurations built from the JSON returned by
 * BelriLinConfig.getConfigJson(). loadConfigs parses the "config" array into BelriLinConfigInfo
 * objects and then starts an asynchronous Phenix fetch for every URL. Each successful fetch
 * appends a scaled bitmap to its configuration. getMatchingBitmaps reads that shared list, so a
 * call made before the fetches finish sees no bitmaps or only some of them. A later loadConfigs or
 * refresh call rebuilds nothing once the list holds any entry.
 */
package app.belrilin;

import app.chat.BelriLinConfig;
import app.msgcenter.screen.BitmapRotator;
import app.msgcenter.screen.ScreenConfig;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bralelix.android.seller.message.msg.component.belrilin.BelriLinConfigInfo;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BelriLinManager {
    /**
     * Stays null until a parse finds at least one entry, and getMatchingBitmaps returns null while
     * it is null.
     */
    public List<BelriLinConfigInfo> configs; // 表情雨配置列表
    /**
     * The field is volatile, so a thread that reads it outside the lock sees a fully constructed
     * object.
     */
    public static volatile BelriLinManager instance; // 单例对象

    /**
     * 获取单例对象
     * @return BelriLinManager
     */
    public static BelriLinManager getInstance() {
        // 创建单例对象
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from creating two instances.
            synchronized (BelriLinManager.class) {
                if (instance == null) {
                    instance = new BelriLinManager();
                }
            }
        }
        return instance;
    }
    /**
     * 加载表情雨配置
     */
    public final void loadConfigs() {
        // 如果已经加载过配置文件，则不再加载
        if (configs != null && !configs.isEmpty())
            return;

        // 获取表情雨配置字符串
        String string = BelriLinConfig.getConfigJson();
        // TextUtils.isEmpty treats both null and "" as empty, so no JSONObject is built from them.
        if (TextUtils.isEmpty(string)) // 如果配置字符串为空，则直接返回
            return;

        // If the JSON is malformed partway through the array, the entries added before it remain
        // in configs without image fetches, and the non-empty check at the top then makes later
        // calls return early.
        try {
            // 解析配置字符串
            JSONObject jsonObject = new JSONObject(string);
            // 获取配置数组
            JSONArray jsonArray = jsonObject.optJSONArray("config");
            // 如果配置数组不为空
            if (jsonArray != null && jsonArray.length() > 0) {
                // 创建配置列表
                configs = new ArrayList<>();
                // 遍历配置数组
                for (int i = 0; i < jsonArray.length(); ++i) {
                    // 获取配置对象
                    JSONObject configJsonObject = jsonArray.getJSONObject(i);
                    if (configJsonObject == null)
                        continue;
                    // 获取关键字数组
                    JSONArray keyJsonArray = configJsonObject.optJSONArray("key");
                    // 获取URL数组
                    JSONArray urlJsonArray = configJsonObject.optJSONArray("url");
                    // 创建配置对象
                    BelriLinConfigInfo configInfo = new BelriLinConfigInfo(keyJsonArray, urlJsonArray);
                    // 添加到配置列表中
                    configs.add(configInfo);
                }
            }
            // 如果配置列表为空，则直接返回
            if (configs == null || configs.isEmpty())
                return;
            // 遍历配置列表
            for (int i = 0; i < configs.size(); ++i) {
                // 获取URL列表
                List<String> urls = configs.get(i).getUrls();
                // 如果URL列表不为空
                if (urls != null && !urls.isEmpty()) {
                    // 遍历URL列表
                    for (int j = 0; j < urls.size(); ++j) {
                        // The index is copied into a final local so the anonymous listener can use
                        // it to find its configuration when the image arrives later.
                        final int finalI = i; // 获取表情雨配置索引
                        // 获取URL
                        String url = urls.get(j);
                        // 加载表情雨产生图片
                        Phenix.instance().load(url).releasableDrawable(true).failListener(new IPhenixListener<FailPhenixEvent>() {
                            // A failed load adds nothing, so that configuration may end up with
                            // fewer bitmaps than URLs, or with a null list.
                            @Override
                            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                                // 加载失败
                                return false;
                            }
                        }).succListener(new IPhenixListener<SuccPhenixEvent>() {
                            @Override
                            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                                // 如果加载成功，则将图片添加到表情雨图片列表中
                                if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                                    // Intermediate events are ignored, so each URL contributes at
                                    // most one bitmap, taken from its final result.
                                    Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                                    // Each bitmap is passed through BitmapRotator.transform with a
                                    // width and height of 15 dp in pixels before it is stored.
                                    // Images arrive in completion order, not URL order.
                                    if (bitmap != null) {
                                        // 如果表情雨图片列表为空，则创建列表
                                        if (configs.get(finalI).getBitmaps() == null) {
                                            // The list is created on the first successful image,
                                            // so a configuration whose images have all failed
                                            // keeps a null bitmap list and never matches.
                                            configs.get(finalI).setBitmaps(new ArrayList<Bitmap>());
                                        }
                                        // 将图片添加到表情雨图片列表中
                                        configs.get(finalI).getBitmaps().add(BitmapRotator.transform(bitmap, ScreenConfig.dpToPx(15.0F), ScreenConfig.dpToPx(15.0F)));
                                    }
                                }

                                return true;
                            }
                        }).fetch();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据文本内容获取匹配的表情雨图片列表
     * @param content 文本内容
     * @return 匹配的表情雨图片列表
     */
    public List<Bitmap> getMatchingBitmaps(String content) {

        // 如果配置列表为空，则直接返回null
        if (configs == null)
            return null;
        // 匹配到的表情雨图片列表
        List<Bitmap> matchingList = new ArrayList<>();
        // 标志位，用于判断是否找到了匹配的表情雨图片列表
        boolean needSend = false;
        // 遍历配置列表
        for (int i = 0; i < configs.size(); ++i) {
            // 获取当前配置
            BelriLinConfigInfo configInfo = configs.get(i);
            // 获取关键字列表
            List<String> keys = configInfo.getKeys();
            // 如果关键字列表为空，则直接跳过该配置
            if (keys == null || keys.isEmpty())
                continue;

            // 遍历关键字列表
            for (int j = 0; j < keys.size(); ++j) {
                // 获取当前关键字
                String key = keys.get(j);
                // 如果当前文本内容包含当前关键字
                if (content.toLowerCase().contains(key.toLowerCase())) {
                    // 如果正则表达式映射不为空
                    if (configInfo.getPatternMaps() != null) {
                        // 获取当前关键字对应的正则表达式
                        Pattern pattern = configInfo.getPatternMaps().get(key);
                        // 如果正则表达式匹配成功
                        if (pattern.matcher(content.toLowerCase()).find()) {
                            // 如果表情雨图片列表不为空
                            if (configInfo.getBitmaps() != null) {
                                // 将所有表情雨图片添加到匹配的表情雨图片列表中
                                matchingList.addAll(configInfo.getBitmaps());
                                // 标志位置为true
                                needSend = true;
                                // The break stops checking the rest of this configuration's keys
                                // after its bitmaps have been added once.
                                break;
                            }
                        }
                    }
                }
            }
            // 如果已经找到了匹配的表情雨图片列表，则直接返回
            if (needSend) {
                // Only the first configuration that matches contributes. A key must appear in the
                // lowercased content, its pattern must find a match, and the configuration must
                // already have bitmaps. If nothing matches, the empty list from below is returned.
                return matchingList;
            }
        }
        // 如果没有找到匹配的表情雨图片列表，则返回一个空列表
        return matchingList;
    }

    /**
     * Because loadConfigs returns early when configs is non-empty, this reloads only when no
     * configuration has been parsed yet.
     */
    public void refresh() {
        loadConfigs();
    }



}
