package app.message.media;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The size and bitrate that a video is compressed to before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class VideoSendHookTest {

    @Test
    public void aWideVideoBelow480pKeepsItsSize() throws Exception {
        assertArrayEquals(new int[]{640, 360, 800_000}, new VideoSendHook().scaleToLimit(640, 360, 800_000));
    }
}
