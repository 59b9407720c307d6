/*
 * Builds Phenix image requests for an ImageView, first rewriting the URL to a size-specific
 * variant through ImageStrategyDecider when a target size is known. loadResized and load2 share
 * resolveUrl and the same placeholder and error drawables; loadResized also attaches a
 * BitmapProcessor such as ExifOrientationProcessor. resolveUrl passes the static strategyConfig as
 * it stands at call time.
 */
package app.image3;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;

import java.util.HashMap;
import java.util.Map;

import app.ui.StateDrawableIds;

public class ImageLoader {

	/**
	 * Static map filled once when the class loads; each value is a comma-separated list of host
	 * names.
	 */
	public static final Map<String, String> strategyParams = new HashMap<>();

	static {
		strategyParams.put("domainConvertExcludePath", "i.mmcdn.cn,cbu01.alicdn.com,laz-img.alicdn.com,.slatic.net");
		strategyParams.put("aliCdnDomain",
				".wimg.taobao.com,.alicdn.com,.taobaocdn.com,img.taobao.com,i.mmcdn.cn," +
						"laz-img.alicdn.com,.wimg.taobao.com,.alicdn.com,.taobaocdn.com," +
						"img.taobao.com,i.mmcdn.cn,laz-img.alicdn.com," +
						"gw.alicdn.com,sg-live.slatic.net,sg-live-01.slatic.net," +
						"sg-live-02.slatic.net,sg-live-03.slatic.net," +
						"my-live.slatic.net,my-live-01.slatic.net," +
						"my-live-02.slatic.net,my-live-03.slatic.net," +
						"vn-live.slatic.net,vn-live-01.slatic.net,vn-live-02.slatic.net," +
						"vn-live-03.slatic.net," +
						"ph-live.slatic.net,ph-live-01.slatic.net,ph-live-02.slatic.net," +
						"ph-live-03.slatic.net," +
						"th-live.slatic.net,th-live-01.slatic.net," +
						"th-live-02.slatic.net,th-live-03.slatic.net," +
						"id-live.slatic.net,id-live-01.slatic.net," +
						"id-live-02.slatic.net,id-live-03.slatic.net");
		strategyParams.put("domainDest", "gw.alicdn.com");
	}

	public static ImageStrategyConfig strategyConfig;

	public static PhenixTicket loadWithProcessor(
			ImageView imageView, String url, float placeholderRadius, BitmapProcessor processor) {
		// Width and height of 0 make resolveUrl take the size from the view instead.
		return loadResized(imageView, url, 0, 0, placeholderRadius, processor);
	}

	public static PhenixTicket loadResized(
			ImageView imageView, String url, int width, int height,
			float placeholderRadius,
			BitmapProcessor processor) {
		String resolvedUrl = resolveUrl(imageView, url, width, height);

		return Phenix.instance()
				.load(resolvedUrl)
				.placeholder(StateDrawableIds.placeholderImage)
				.error(StateDrawableIds.errorImage)
				.bitmapProcessors(processor)
				.into(imageView, placeholderRadius);
	}

	public static PhenixTicket load2(ImageView imageView, String url, float placeholderRadius) {
		String resolvedUrl = resolveUrl(imageView, url, 0, 0);

		return Phenix.instance()
				.load(resolvedUrl)
				.placeholder(StateDrawableIds.placeholderImage)
				.error(StateDrawableIds.errorImage)
				.into(imageView, placeholderRadius);
	}

	/**
	 * An explicit size wins only when both numbers are positive. Otherwise the view's measured
	 * size is used, replaced by its layout params when both of those are positive. Example: a view
	 * not yet laid out (0x0) with layout params of 200x150 resolves at 200x150, while MATCH_PARENT
	 * or WRAP_CONTENT params are negative and leave the measured size in place. With no positive
	 * pair the URL is returned untouched.
	 */
	public static String resolveUrl(ImageView imageView, String url, int maxWidth,
			int maxHeight) {
		if (maxWidth > 0 && maxHeight > 0)
			return ImageStrategyDecider.decideUrl(url, maxWidth, maxHeight, getStrategyConfig());

		int width = 0, height = 0;
		if (imageView != null) {
			width = imageView.getWidth();
			height = imageView.getHeight();
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			if (lp != null && lp.width > 0 && lp.height > 0) {
				width = lp.width;
				height = lp.height;
			}
		}

		if (width > 0 && height > 0)
			return ImageStrategyDecider.decideUrl(url, width, height, getStrategyConfig());

		return url;
	}

	/**
	 * Returns the shared static field, which stays null until something assigns it.
	 */
	public static ImageStrategyConfig getStrategyConfig() {
		return strategyConfig;
	}
}
