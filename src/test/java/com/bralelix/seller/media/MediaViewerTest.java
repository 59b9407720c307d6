/*
 * Launches the picture viewer and the video player from a bare host Activity through their builder
 * and launcher. Each test captures the intent the host started from its shadow and builds the
 * target activity from that intent by hand. The picture test checks the page count, the starting
 * page and the hidden toolbar. The video test checks that an empty Uri entry is passed over and
 * the next video is loaded.
 */
package com.bralelix.seller.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bralelix.seller.media.picker.picture.PictureViewActivity;
import com.bralelix.seller.media.picker.picture.PictureViewBuilder;
import com.bralelix.seller.media.picker.video.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.video.launch.VideoPlayLauncher;
import appcontext.AppContextHolder;

/**
 * The picture viewer and the video player, opened as the feedback page opens them: through
 * PictureViewBuilder and VideoPlayLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaViewerTest {

    @Test
    public void pictureViewerPagesThroughThePicturesFromTheGivenPosition() {
        // As the application's start does, for the image loader.
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        // A plain Activity is enough as the host; it only serves to start the viewer.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PictureViewBuilder.from(host)
                .setPictures(new ArrayList<>(Arrays.asList("file:///a.png", "file:///b.png", "file:///c.png")))
                .setPosition(1)
                .start();
        // Robolectric records the started intent without running it, so the viewer is built from
        // it below.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PictureViewActivity.class.getName(), started.getComponent().getClassName());

        PictureViewActivity viewer = Robolectric.buildActivity(PictureViewActivity.class, started).setup().get();
        assertEquals(3, viewer.getViewBinding().viewPager.getAdapter().getCount());
        assertEquals(1, viewer.getViewBinding().viewPager.getCurrentItem());
        // The builder asks for no toolbar.
        assertEquals(View.GONE, viewer.getViewBinding().toolbar.getVisibility());
    }

    @Test
    public void videoPlayerSkipsEmptyEntriesAndPlaysTheNextVideo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Uri video = Uri.parse("file:///clip.mp4");
        // The list holds Uri.EMPTY at index 0 and the clip at index 1.
        VideoPlayLauncher.fromActivity(host)
                .setVideos(new ArrayList<>(Arrays.asList(Uri.EMPTY, video)))
                .launch();
        Intent started = shadowOf(host).getNextStartedActivity();
        // A null here would mean the launcher started nothing, even with an empty entry in the
        // list.
        assertNotNull(started);

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();
        // The player's video view holds the clip's URI, so the empty entry at index 0 was skipped.
        assertEquals(video.toString(), shadowOf(player.getViewBinding().videoView).getVideoURIString());
    }
}
