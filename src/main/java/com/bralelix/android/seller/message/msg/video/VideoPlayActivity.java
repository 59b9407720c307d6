/*
 * Full-screen host that plays the video addresses passed in the intent's "key_video_path" string
 * array. It closes at once when the array is missing or empty; otherwise it shows a
 * VideoPlayerFragment whose ErrorHandler is a VideoSourceSetter built from that fragment and the
 * list.
 */
package com.bralelix.android.seller.message.msg.video;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import player.ErrorHandler;
import player.VideoSourceSetter;
import resource.Layouts;
import resource.StringRes;

public class VideoPlayActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String[] urls = intent.getStringArrayExtra("key_video_path");
        if (urls == null || urls.length == 0) {
            finish();
        } else {
            setContentView(Layouts.i);

            VideoPlayerFragment playerFragment = new VideoPlayerFragment();
            ErrorHandler handler = new VideoSourceSetter(playerFragment, urls);
            // Set before the transaction commits, so the listener exists when the fragment's
            // onCreateView starts it.
            playerFragment.setErrorListener(handler);

            getSupportFragmentManager().beginTransaction().replace(StringRes.G0, playerFragment).commit();
        }
    }

}
