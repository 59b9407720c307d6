/*
 * Builds a send intent for the Twitter package from optional text, link and image, and starts it
 * from the given context; when no activity takes that intent, the web composer opens instead.
 */
package com.zalnotra.android.share.platform.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

/**
 * Opens Twitter's composer with a text, a link and an image: the Twitter app when it takes the
 * send intent, else the web composer.
 */
public class TweetComposer {

    public static class Builder {

        private final Context context;
        private String text;
        private URL url;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public void show(int requestCode) {
            // Null text counts as empty, so null text plus a url gives just the url, while text
            // "Hi" plus a url gives "Hi", a space, then the url.
            String body = text == null ? "" : text;
            if (url != null) {
                body = body.isEmpty() ? url.toString() : body + " " + url;
            }
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(TwitterSharePlatform.PACKAGE);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            if (image != null) {
                intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, image);
                // The read grant lets the receiving app open the image's content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                // The web fallback carries only the encoded body, not the image.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(body)));
            }
            // Only an activity gets a result for requestCode; any other context needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity and drops the code.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
