/*
 * Parses image URLs into ImageUrlInfo records. It strips a WebP marker and reads the file
 * extension; when the last underscore segment matches a key in sizeSpecs, it records that size's
 * pixels and cuts the segment off the path. getUrlInfo memoizes parseUrl per exact URL string in a
 * 100-entry LRU cache, so repeated lookups return the same shared ImageUrlInfo instance.
 */
package com.alibaba.aliexpress.painter.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import androidx.collection.LruCache;

/**
 * 图片url工具类
 */
public class ImageUrlUtils {
    /**
     * Keys are the ImageResizeEnum values; parseUrl compares them against a segment that begins
     * with the underscore itself.
     */
    public static final Map<String, ImageSizeSpec> sizeSpecs = new HashMap<String, ImageSizeSpec>();
    public static LruCache<String, ImageUrlInfo> urlInfoCache = new LruCache<String, ImageUrlInfo>(100);

    static {
        sizeSpecs.put(ImageResizeEnum._50_50.getValue(), new ImageSizeSpec(ImageResizeEnum._50_50.getValue(), 50));
        sizeSpecs.put(ImageResizeEnum._80_80.getValue(), new ImageSizeSpec(ImageResizeEnum._80_80.getValue(), 80));
        sizeSpecs.put(ImageResizeEnum._100_100.getValue(), new ImageSizeSpec(ImageResizeEnum._100_100.getValue(), 100));
        sizeSpecs.put(ImageResizeEnum._120_120.getValue(), new ImageSizeSpec(ImageResizeEnum._120_120.getValue(), 120));
        sizeSpecs.put(ImageResizeEnum._140_140.getValue(), new ImageSizeSpec(ImageResizeEnum._140_140.getValue(), 140));
        sizeSpecs.put(ImageResizeEnum._200_200.getValue(), new ImageSizeSpec(ImageResizeEnum._200_200.getValue(), 200));
        sizeSpecs.put(ImageResizeEnum._220_220.getValue(), new ImageSizeSpec(ImageResizeEnum._220_220.getValue(), 220));
        sizeSpecs.put(ImageResizeEnum._250_250.getValue(), new ImageSizeSpec(ImageResizeEnum._250_250.getValue(), 250));
        sizeSpecs.put(ImageResizeEnum._350_350.getValue(), new ImageSizeSpec(ImageResizeEnum._350_350.getValue(), 350));
        sizeSpecs.put(ImageResizeEnum._640_640.getValue(), new ImageSizeSpec(ImageResizeEnum._640_640.getValue(), 640));
        sizeSpecs.put(ImageResizeEnum._960_960.getValue(), new ImageSizeSpec(ImageResizeEnum._960_960.getValue(), 960));
    }

    /**
     * 根据原始的url, 解析出其他部分, 方便使用
     */
    public static ImageUrlInfo parseUrl(String url) {
        ImageUrlInfo urlInfo = new ImageUrlInfo(url);
        // A null url fails here with a NullPointerException. The replace below removes every
        // occurrence of the marker, not only the trailing one.
        if(url.endsWith("_.webp")) {
            urlInfo.isWebp = true;
        }
        
        if(urlInfo.isWebp) {
            url = url.replace("_.webp", "");
        }
        urlInfo.path = url;
        
        //url中是可能不包含尺寸标记的, 这种形式的url不是我们想要的, 所以先去掉webp标记再来解析并关注缺失尺寸标记的情况
        int idx = url.lastIndexOf('_');
        // Example: "a.jpg_T.jpg_.webp" becomes "a.jpg_T.jpg", and the segment from the last
        // underscore is "_T.jpg", giving extension "jpg" and lookup name "_T" with the underscore
        // kept. If "_T" is a key, path becomes "a.jpg" and maxSize takes its pixels; otherwise
        // path stays "a.jpg_T.jpg" and maxSize keeps 640. No underscore, or one at index 0, skips
        // parsing and leaves extension null.
        if(idx > 0) {
            String tmp = url.substring(idx);
            int extIdx = tmp.indexOf(".");
            if(extIdx > 0) {
                //取扩展名
                String ext = tmp.substring(extIdx + 1);
                // This is everything after the first dot of the segment, so "_T.tar.gz" yields
                // "tar.gz". The extension is kept even when no size matches.
                urlInfo.extension = ext;
                
                //从url中解析出尺寸
                String name = tmp.substring(0, extIdx);
                if(!TextUtils.isEmpty(name)) {
                    if(sizeSpecs.containsKey(name)) {
                        try {
                            ImageSizeSpec spec = sizeSpecs.get(name);
                            urlInfo.maxSize = spec.pixels;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        
                        //删掉尺寸标记部分的url
                        urlInfo.path = url.substring(0, idx);
                        urlInfo.hasSizeSuffix = true;
                    }
                }
            }
        }
        
        return urlInfo;
    }
    
    /**
     * 获取图片信息, 如果出现在cache里面就从cache里取(为了减少不必要的解析)
     */
    public static ImageUrlInfo getUrlInfo(String url) {
        // Get and put are separate calls, so two threads that miss at once each parse, and the
        // later put replaces the earlier entry.
        ImageUrlInfo urlInfo = urlInfoCache.get(url);
        if(urlInfo == null) {
            urlInfo = parseUrl(url);
            urlInfoCache.put(url, urlInfo);
        }

        return urlInfo;
    }
    
    /**
     * 图片url信息
     */
    public static class ImageUrlInfo {
        //用路径作为key, 已经被去除尺寸标注信息和webp标注信息
        public String path;
        
        public boolean isWebp;
        public boolean hasSizeSuffix;
        public String extension;
        /**
         * Used when the URL carries no recognized size segment.
         */
        public int maxSize = 640;
        public String originalUrl;
        
        public ImageUrlInfo(String url) {
            originalUrl = url;
        }
        
        /**
         * 是否标准格式, 标准格式可能从服务器获得切图, 非标准格式的图片只能直接显示了
         */
        public boolean isStandardFormat() {
            // The check is case-sensitive: only lowercase "jpg" or "png" count, so "JPG" or "webp"
            // are non-standard.
            return !TextUtils.isEmpty(extension) && ("jpg".equals(extension) || "png".equals(extension));
        }
    }

    /**
     * 图片尺寸
     */
    public static class ImageSizeSpec {
        public String sizeName;
        public int pixels;

        public ImageSizeSpec(String name, int pixels) {
            sizeName = name;
            this.pixels = pixels;
        }
    }
}
