/*
 * Manual test screen for the share SDK. Every click reads title, subject, URL and image URL from
 * four text views, then picks one ShareRequest builder chain by the clicked view id and calls
 * share() with this activity as the IShareListener. The chains try the different ways to supply an
 * image (URL, Bitmap, PNG bytes, drawable id, several URLs), media types, platform allow and
 * exclude lists, source ids and a business code. One id opens FbPageActivity instead. Share
 * outcomes come back through onSuccess, onError and onCancel, which log and toast the channel, and
 * the lifecycle overrides only log.
 */
package com.zalnotra.android.share.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zalnotra.android.share.R;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareBannerInfo;
import com.zalnotra.android.share.platform.fbpage.FbPageActivity;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.widgets.ui.LazToast;

import java.io.ByteArrayOutputStream;

public class TestShareActivity extends Activity implements View.OnClickListener, IShareListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_test_main_page);
    }

    /**
     * Encodes the bitmap as PNG into an in-memory stream and returns the bytes. PNG is lossless,
     * so the quality of 100 has no effect. bm must be non-null because it is dereferenced.
     */
    public byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }

    @Override
    public void onClick(View v) {
        // All four text views are read on every click, before the id is checked, even though only
        // the button2 chain uses these values.
        String shareTitle = ((TextView) findViewById(R.id.textViewTitle)).getText().toString();
        String shareSubject = ((TextView) findViewById(R.id.textViewSubject)).getText().toString();
        String shareUrl = ((TextView) findViewById(R.id.textViewUrl)).getText().toString();
        String shareImageUrl = ((TextView) findViewById(R.id.textViewImageUrl)).getText().toString();
        // The banner info is built for every click but is attached only in the button2 chain.
        ShareBannerInfo info = new ShareBannerInfo();
        info.backImg = "https://laz-img-cdn.alicdn.com/tfs/TB12lRRyxjaK1RjSZFAXXbdLFXa-750-150.png";
        info.actionUrl = "http://shop-sg.example";
        if (R.id.button2 == v.getId()) {
            // Store-source share built wholly from the text fields the user typed in, plus the
            // banner.
            ShareRequest.build(this, ShareRequest.SHARE_SOURCE_ID.STORE)
                    .withTitle(shareTitle)
                    .withSubject(shareSubject)
                    .withWeb(shareUrl)
                    .withImage(shareImageUrl)
                    .withBannerInfo(info)
                    .setShareListener(this)
                    .share();
        } else if (R.id.button3 == v.getId()) {
            // Minimal request with only title and subject, no link or image, so it tests the
            // defaults.
            ShareRequest.build(this, ShareRequest.SHARE_SOURCE_ID.PDP)
                    .withTitle("我是分享文案")
                    .withSubject("哈哈啥我是简介")
                    .setShareListener(this)
                    .share();
        } else if (R.id.button4 == v.getId()) {
            // Starts from the one-argument build and sets the source id afterwards with
            // withSourceId, as an alternative to passing it to build.
            ShareRequest.build(this)
                    .withTitle("我是分享文案")
                    .withSourceId(ShareRequest.SHARE_SOURCE_ID.STORE)
                    .withSubject("哈哈啥我是简介")
                    .withWeb("https://shop.example")
                    .withImage("http://wx2.sinaimg.cn/mw600/673c4d7fgy1fqhya3yv6xj20go36ehdt.jpg")
                    .withMediaType(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE)
                    .setShareListener(this)
                    .share();
        } else if (R.id.button5 == v.getId()) {
            // Sets business code 1600 with web media type, so the link and image are shared as a
            // web page.
            ShareRequest.build(this)
                    .withBizCode(1600)
                    .withTitle("我是分享文字加链接")
                    .withSubject("哈哈啥我是简介")
                    .withImage("http://wx3.sinaimg.cn/mw600/006awcP2ly1fq85nv2hnqj30i20onqez.jpg")
                    .withWeb("https://www.shop-vn.example/products/set-bo-3-mau-i167030145-s182829496.html?spm=a2o4n.searchlist.list.1.58af27d7FBuj8S&search=1")
                    .withMediaType(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB)
                    .setShareListener(this)
                    .share();
        } else if (R.id.button6 == v.getId()) {
            // withPlatformList restricts the chooser to exactly these three channels.
            ShareRequest.build(this, ShareRequest.SHARE_SOURCE_ID.PDP)
                    .withTitle("我是自定义渠道列表分享文案")
                    .withSubject("哈哈啥我是简介")
                    .withWeb("https://shop.example")
                    .withImage("http://wx3.sinaimg.cn/mw600/006awcP2ly1fq85nv2hnqj30i20onqez.jpg")
                    .withPlatformList(ShareRequest.SHARE_PLATFORM.COPY_LINK, ShareRequest.SHARE_PLATFORM.FACEBOOK, ShareRequest.SHARE_PLATFORM.LINE)
                    .setShareListener(this)
                    .share();
        } else if (R.id.button7 == v.getId()) {
            // withExcludedPlatformList takes these three channels out of the list that is
            // otherwise offered.
            ShareRequest.build(this, ShareRequest.SHARE_SOURCE_ID.PDP)
                    .withTitle("排除指定渠道分享文案")
                    .withSubject("哈哈啥我是简介")
                    .withWeb("http://shop.example")
                    .withImage("http://wx3.sinaimg.cn/mw600/006awcP2ly1fq85nv2hnqj30i20onqez.jpg")
                    .withExcludedPlatformList(ShareRequest.SHARE_PLATFORM.COPY_LINK, ShareRequest.SHARE_PLATFORM.SMS, ShareRequest.SHARE_PLATFORM.INSTAGRAM)
                    .setShareListener(this)
                    .share();
        } else if (R.id.button8 == v.getId()) {
            // The image is given as a decoded Bitmap rather than a URL.
            ShareRequest.build(this, ShareRequest.SHARE_SOURCE_ID.PDP)
                    .withTitle("排除指定渠道分享文案")
                    .withSubject("哈哈啥我是简介")
                    .withWeb("http://shop.example")
                    .withImage(BitmapFactory.decodeResource(getResources(), R.drawable.share_sdk_icon_instagram))
                    .setShareListener(this)
                    .share();
        } else if (R.id.button9 == v.getId()) {
            // The image is given as PNG bytes, produced by decoding a drawable and re-encoding it
            // with bitmap2Bytes.
            ShareRequest.build(this, ShareRequest.SHARE_SOURCE_ID.PDP)
                    .withTitle("排除指定渠道分享文案")
                    .withSubject("哈哈啥我是简介")
                    .withWeb("http://shop.example")
                    .withImage(bitmap2Bytes(BitmapFactory.decodeResource(getResources(), R.drawable.share_sdk_icon_messenger)))
                    .setShareListener(this)
                    .share();
        } else if (R.id.button10 == v.getId()) {
            // The image is given as a drawable resource id and left to the SDK to load.
            ShareRequest.build(this, ShareRequest.SHARE_SOURCE_ID.PDP)
                    .withTitle("排除指定渠道分享文案")
                    .withSubject("哈哈啥我是简介")
                    .withWeb("http://shop.example")
                    .withImage(R.drawable.share_sdk_icon_twitter)
                    .setShareListener(this)
                    .share();
        } else if (R.id.button_mult == v.getId()) {
            // The array size must match the three entries filled in below; a larger size would
            // leave null slots passed on to withImages.
            String[] imageUrls = new String[3];
            imageUrls[0] = "https://img-my.example/p/928cd23eabfb8b42f0c9f796da720548.jpg";
            imageUrls[1] = "https://img-sg-test.example/p/8/folding-car-warning-triangles-emergency-traffic-reflective-safety-stop-sign-red-orange-intl-9563-55461496-9bc2460280e3b27ce2a47d46fbfa5f28-catalog.jpg_400x400Q100.jpg_.webp";
            imageUrls[2] = "https://img-my.example/p/db0c371cd5189713135595379bb2fcc2.jpg";

            // Business code 1600 with several image URLs and image media type, testing multi-image
            // sharing.
            ShareRequest.build(this)
                    .withBizCode(1600)
                    .withTitle("我是标准分享标题，我不应该出现")
                    .withSubject("哈哈啥我是简介")
                    .withWeb("https://www.shop-sg.example/products/15-l-car-washer-hand-pressure-hand-pump-sprayer-bottle-pressurized-spray-bottle-intl-i166614991-s214528636.html?spm=a2o42.home.just4u.2.530546b5rpc3kv&scm=1007.17519.116426.0&pvid=ddfb522f-1b60-4ce1-a54e-a7e2a5a0915e&clickTrackInfo=tcExpIds%3A244%3Btcsceneid%3AHPJFY%3Bbuyernid%3A00000000-0000-0000-0000-000000000000%3Btcbid%3A1%3Btcboost%3A0%3Bpvid%3Addfb522f-1b60-4ce1-a54e-a7e2a5a0915e%3B")
                    .withImages(imageUrls)
                    .withMediaType(AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE)
                    .setShareListener(this)
                    .share();
        } else if (R.id.fbPage == v.getId()) {
            // Opens the Facebook page activity rather than starting a share.
            startActivity(new Intent(this, FbPageActivity.class));
        }


    }

    /**
     * Lifecycle overrides call super first and then log, so the order of lifecycle events can be
     * followed around a share.
     */
    @Override
    public void onStart() {
        super.onStart();
        LLog.w("SHARE_SDK", "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        LLog.w("SHARE_SDK", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LLog.w("SHARE_SDK", "onStop");
    }

    /**
     * The channel is nullable. Concatenation then prints "null" instead of failing, for example
     * when the user cancels before picking a channel.
     */
    @Override
    public void onCancel(@Nullable ShareRequest.SHARE_PLATFORM shareToChannel) {
        LLog.w("SHARE_SDK", "share cancel with channel: " + shareToChannel);
        LazToast.makeText(this, "share cancel with channel: " + shareToChannel, Toast.LENGTH_LONG).show();
    }

    /**
     * The throwable is turned into a string through its toString, so the message shows its class
     * and message but no stack trace.
     */
    @Override
    public void onError(ShareRequest.SHARE_PLATFORM shareToChannel, Throwable e) {
        LLog.w("SHARE_SDK", "share failed with channel: " + shareToChannel + " throwable: " + e);
        LazToast.makeText(this, "share failed with channel: " + shareToChannel + " throwable: " + e, Toast.LENGTH_LONG).show();
    }

    /**
     * Success logs and toasts the channel the content was sent to.
     */
    @Override
    public void onSuccess(ShareRequest.SHARE_PLATFORM shareToChannel) {
        LLog.w("SHARE_SDK", "share success with channel: " + shareToChannel);
        LazToast.makeText(this, "share success with channel: " + shareToChannel, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        LLog.w("SHARE_SDK", "onResume");
    }

    /**
     * Only logs the result after forwarding it to super; nothing here routes it to the share SDK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LLog.w("SHARE_SDK", "onActivityResult: " + requestCode + " resultCode: " + resultCode + " data: " + data);
    }

    /**
     * Logs after super.finish(), so the log line appears once finishing has been requested.
     */
    @Override
    public void finish() {
        super.finish();
        LLog.w("SHARE_SDK", "finish");
    }
}
