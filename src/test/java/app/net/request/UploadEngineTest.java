/*
 * Uploads one small file through the singleton upload engine to the local gateway's upload path,
 * twice. The first upload sends the signed-in session id as an extra header; the second sends
 * nothing. The server answers with JSON: code "0", the stored size and a URL ending in the file
 * name when it accepts, and code "1" when it refuses.
 */
package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.aliexpress.gundam.netengine.NameValuePair;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import gatewayserver.LocalGateway;
import mtopsdk.mtop.intf.Mtop;

/** The multipart uploader against the replacement file server: a signed-in upload is kept and named, one without the session is refused. */
@RunWith(RobolectricTestRunner.class)
public class UploadEngineTest {

    @Rule
    public final LocalGateway gateway = new LocalGateway();

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSignedInUploadIsKeptAndOneWithoutTheSessionIsRefused() throws Exception {
        gateway.signIn();
        File picture = folder.newFile("shelf.png");
        // "png-bytes" is 9 bytes in UTF-8, which is the size the server reports back as "9".
        Files.write(picture.toPath(), "png-bytes".getBytes(StandardCharsets.UTF_8));
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("bizCode", "feedback"));
        // Key and file are both named shelf.png, the name the returned URL must end with.
        Map<String, File> files = Collections.singletonMap("shelf.png", picture);
        String url = System.getProperty(Mtop.GATEWAY_URL_SETTING) + "/a/upload";
        String sid = Mtop.instance("INNER", RuntimeEnvironment.getApplication()).getSid();

        // The session id goes in as the x-sid extra param. The second call below passes null
        // extras, so it carries no session.
        EngineResponse response = UploadEngine.getInstance().upload(url, params, files,
                ExtraParams.fromMap(Collections.singletonMap("x-sid", sid)));
        assertEquals(200, response.statusCode);
        // responseMillis above 0 shows the engine timed the call.
        assertTrue(response.responseMillis > 0);
        JSONObject answer = new JSONObject(response.responseText);
        assertEquals("0", answer.getString("code"));
        assertEquals("9", answer.getString("size"));
        assertTrue(answer.getString("url"), answer.getString("url").endsWith("/shelf.png"));

        response = UploadEngine.getInstance().upload(url, params, files, null);
        answer = new JSONObject(response.responseText);
        assertEquals("1", answer.getString("code"));
    }
}
