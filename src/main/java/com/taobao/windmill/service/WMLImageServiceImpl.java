/*
 * Loads images through the Phenix loader, either into an ImageView or for a listener. setImageUrl
 * runs on the main thread and cancels any earlier request whose ticket is stored in the view's
 * tag. It rewrites the URL for the view's size through ImageStrategyDecider, fetches the image,
 * and stores the new ticket in the tag. WMLSucPhenixListener then shows the result, blurring it
 * first when the strategy asks for a blur radius. loadImage skips the view, applies the blur as a
 * bitmap processor while decoding, and passes the drawable to an ImageListener.
 */
package com.taobao.windmill.service;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.windmill.bundle.AliWML;
import com.taobao.windmill.bundle.container.utils.BlurTool;
import com.taobao.windmill.bundle.container.utils.LogUtils;

import java.lang.ref.WeakReference;

public class WMLImageServiceImpl implements IWMLImageService {

  private ImageStrategyConfig getConfig(ImageStrategy strategy) {
    // The config name depends on strategy.isSharpen; a null strategy uses the plain name.
    ImageStrategyConfig.Builder builder = ImageStrategyConfig
        .newBuilderWithName(strategy != null && strategy.isSharpen ? "weappsharpen"
            : "weapp", 70);
    if (strategy != null && !TextUtils.isEmpty(strategy.sizeLimitType)) {
      // sizeLimitType must spell an existing SizeLimitType constant, because Enum.valueOf throws
      // IllegalArgumentException for any other text.
      builder.setSizeLimitType(ImageStrategyConfig.SizeLimitType
          .valueOf(strategy.sizeLimitType));
    }
    return builder.build();
  }

  public String decideUrl(ImageView img, String url, ImageStrategy strategy) {
    ImageStrategyConfig config = getConfig(strategy);
    if (config != null) {
      int targetHeight = 0;
      int targetWidth = 0;

      // Layout-param sizes take priority over measured sizes. They may be MATCH_PARENT (-1) or
      // WRAP_CONTENT (-2) rather than pixel counts, and those values are passed to decideUrl
      // unchanged.
      if (img.getLayoutParams() != null) {
        targetHeight = img.getLayoutParams().height;
        targetWidth = img.getLayoutParams().width;
      } else {
        targetHeight = img.getHeight();
        targetWidth = img.getWidth();
      }

      return ImageStrategyDecider.decideUrl(url, targetWidth, targetHeight, config);
    }
    return url;
  }

  public String getImageRealURL(ImageView image, String url, ImageStrategy strategy) {
    // A null view or empty URL returns the URL unchanged, skipping the size-based rewrite.
    if (image == null || TextUtils.isEmpty(url)) {
      return url;
    }
    return decideUrl(image, url, strategy);
  }

  /**
   * Bound to the main looper, so setImageUrl can be called from any thread while the view is
   * touched only on the UI thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  /**
   * 设置Imageview
   *
   * @param imgView 要设置图片的imageview，必须带有宽高信息，不能为空。
   * @param url 要设置的图片地址
   * @param imageStrategy 选填，不填有默认值
   */
  @Override
  public void setImageUrl(final ImageView imgView, String url,
      final ImageStrategy imageStrategy) {
    final String imageUrl = url;

    // All work, including the null check, runs later on the main thread, so the view is read and
    // changed only there.
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (imgView == null) {
          return;
        }
        // Cancelling the previous ticket keeps an older, slower load from overwriting this newer
        // image when a view such as a list item is reused.
        if (imgView.getTag() instanceof PhenixTicket) {
          ((PhenixTicket) imgView.getTag()).cancel();
        }
        if (TextUtils.isEmpty(imageUrl)) {
          // An empty URL clears the view instead of starting a load.
          imgView.setImageDrawable(null);
        } else {
          String realUrl = getImageRealURL(imgView, imageUrl, imageStrategy);
          PhenixCreator creator = Phenix.instance().load(realUrl)
              .limitSize(imgView)
              .releasableDrawable(true);
          creator.succListener(new WMLSucPhenixListener(imageStrategy, imgView, realUrl));
          creator.failListener(new WMLFailPhenixListener(imageStrategy, imgView, realUrl));
          // The ticket is kept in the tag so the next call on this view can cancel the request.
          imgView.setTag(creator.fetch());
        }
      }
    });
  }

  /**
   * Shows a loaded image in its view. Both the view and the blur strategy were captured when the
   * request started.
   */
  public static class WMLSucPhenixListener implements IPhenixListener<SuccPhenixEvent> {

    private static final String DRAWABLE_KEY = "drawable";

    private WeakReference<ImageView> mImageViewRef;
    private String mUrl;
    private ImageStrategy mImageStrategy;

    public WMLSucPhenixListener(ImageStrategy mImageStrategy, ImageView mImageViewRef,
        String url) {
      this.mImageStrategy = mImageStrategy;
      // A weak reference, so a pending load does not keep a discarded view alive. If the view has
      // been collected, the result is dropped.
      this.mImageViewRef = new WeakReference<>(mImageViewRef);
      this.mUrl = url;
    }

    @Override
    public boolean onHappen(SuccPhenixEvent event) {
      BitmapDrawable drawable = event.getDrawable();
      final Drawable finalDrawable = drawable;
      final ImageView mImageView = mImageViewRef.get();
      if (mImageView == null) {
        return false;
      }

      if (drawable != null) {
        if (mImageStrategy != null && mImageStrategy.blurRadius > 0) {
          if (drawable.getBitmap() != null) {

            // The blur runs asynchronously and the view is updated in the callback. If building
            // the blurred drawable fails, the unblurred drawable is shown instead.
            BlurTool.asyncBlur(drawable.getBitmap(), mImageStrategy.blurRadius,
                new BlurTool.OnBlurCompleteListener() {
                  @Override
                  public void onBlurComplete(@NonNull Bitmap bitmap) {
                    try {
                      BitmapDrawable drawable = new BitmapDrawable(mImageView.getContext()
                          .getResources(), bitmap);
                      mImageView.setImageDrawable(drawable);
                    } catch (Exception e) {
                      try {
                        LogUtils.e(e.getMessage(), "", e);
                        mImageView.setImageDrawable(finalDrawable);
                      } catch (Exception ex) {
                        LogUtils.e(ex.getMessage(), "", e);
                      }
                    }
                  }
                });
          } else {
            // There is no bitmap to blur, so the drawable is shown as is.
            try {
              mImageView.setImageDrawable(drawable);
            } catch (Exception e) {
              LogUtils.e(e.getMessage(), "", e);
            }
          }
        } else {
          mImageView.setImageDrawable(drawable);
        }
      }
      return false;
    }
  }


  /**
   * Created with the same view, strategy and URL as the success listener and registered as the
   * failure listener for each setImageUrl load.
   */
  public static class WMLFailPhenixListener implements IPhenixListener<FailPhenixEvent> {

    private WeakReference<ImageView> mImageViewRef;
    private String mUrl;
    private ImageStrategy mImageStrategy;

    public WMLFailPhenixListener(ImageStrategy mImageStrategy, ImageView mImageViewRef,
        String url) {
      this.mImageStrategy = mImageStrategy;
      this.mImageViewRef = new WeakReference<>(mImageViewRef);
      this.mUrl = url;
    }

    @Override
    public boolean onHappen(FailPhenixEvent event) {
      ImageView mImageView = mImageViewRef.get();
      if (mImageView != null && mImageStrategy != null) {
      }
      return false;
    }
  }

  /**
   * 下载指定文件，并且解码成bitmap
   *
   * @param url 图片的链接
   * @param strategy 可以为null
   * @param listener
   */
  @Override
  public void loadImage(String url, ImageStrategy strategy,
      final ImageListener listener) {
    // Used when there is no view: no size rewrite, no limitSize, and no ticket kept for
    // cancelling.
    PhenixCreator creator = Phenix.instance().load(url);
    if (strategy != null && strategy.blurRadius > 0) {
      // Here the blur is applied during decoding by a bitmap processor, rather than after loading
      // as in WMLSucPhenixListener.
      creator.bitmapProcessors(new BlurBitmapProcessor(
          AliWML.getInstance().getApplicationContext(), strategy.blurRadius));
    }
    // Only a success listener is registered, so the ImageListener hears of a load only when it
    // succeeds with a non-null drawable.
    creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
      @Override
      public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
        BitmapDrawable bitmapDrawable = succPhenixEvent.getDrawable();
        if (bitmapDrawable != null && listener != null) {
          listener.onImageFinish(bitmapDrawable);
        }
        return false;
      }
    }).fetch();
  }

}
