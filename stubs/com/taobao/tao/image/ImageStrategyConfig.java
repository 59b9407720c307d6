// Stand-in for the maker's image-url strategy settings (its CDN's size and quality suffixes): no
// such CDN serves this app's pictures, so a config holds nothing.
package com.taobao.tao.image;

public class ImageStrategyConfig {
}
