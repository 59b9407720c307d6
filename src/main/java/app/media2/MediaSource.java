/*
 * Wraps one media input, either a file path or a content Uri, and feeds it to bitmap decoding,
 * EXIF reading, MediaExtractor and MediaMetadataRetriever. Every method uses path whenever it is
 * non-null and only otherwise opens uri through context, so context and uri must both be set
 * before use when path is null. Each method first asks InstrumentAPI whether a surgeon handler
 * exists for its id and, if so, returns that handler's result instead of running its own body.
 */
package app.media2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.IOException;
import java.io.InputStream;

public class MediaSource {
    private static transient ISurgeon surgeonFlag;
    public Context context;
    public String path;
    public Uri uri;

    /**
     * Only path is set here; for Uri input, construct with null and assign the public context and
     * uri fields directly.
     */
    public MediaSource(String path) {
        this.path = path;
    }

    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        ISurgeon surgeon = surgeonFlag;
        if (InstrumentAPI.support(surgeon, "150483238")) {
            return (Bitmap) surgeon.surgeon$dispatch("150483238", new Object[]{this, options});
        }
        String inputPath = this.path;
        if (inputPath != null) {
            return BitmapFactory.decodeFile(inputPath, options);
        }
        InputStream inputStream = null;
        // Stream errors become a null return, the same result BitmapFactory gives for undecodable
        // data, so callers must check for null.
        try {
            inputStream = this.context.getContentResolver().openInputStream(this.uri);
            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing is skipped when no stream was opened, and a failing close is ignored so it
            // cannot replace the method's result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public ExifInterface readExifInfo() throws IOException {
        ISurgeon surgeon = surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2035027929")) {
            return (ExifInterface) surgeon.surgeon$dispatch("-2035027929", new Object[]{this});
        }
        if (this.path != null) {
            // This path-based constructor sits outside the try, so its IOException reaches the
            // caller, whereas stream errors below become null.
            return new ExifInterface(this.path);
        }
        InputStream inputStream = null;
        try {
            inputStream = this.context.getContentResolver().openInputStream(this.uri);
            // Reading EXIF data from a stream needs API 24
            if (inputStream != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return new ExifInterface(inputStream);
            }
            // Null here means either the resolver gave no stream or the device is below API 24.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void setExtractorSource(MediaExtractor extractor) throws IOException {
        ISurgeon surgeon = surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1266400832")) {
            surgeon.surgeon$dispatch("1266400832", new Object[]{this, extractor});
            return;
        }
        String inputPath = this.path;
        if (inputPath != null) {
            extractor.setDataSource(inputPath);
        } else {
            // Null passes no request headers for the Uri.
            extractor.setDataSource(this.context, this.uri, null);
        }
    }

    public void setRetrieverSource(MediaMetadataRetriever retriever) {
        ISurgeon surgeon = surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1986975683")) {
            surgeon.surgeon$dispatch("-1986975683", new Object[]{this, retriever});
            return;
        }
        String inputPath = this.path;
        if (inputPath != null) {
            retriever.setDataSource(inputPath);
        } else {
            retriever.setDataSource(this.context, this.uri);
        }
    }

    @Override // java.lang.Object
    @NonNull
    public String toString() {
        ISurgeon surgeon = surgeonFlag;
        if (InstrumentAPI.support(surgeon, "503373861")) {
            return (String) surgeon.surgeon$dispatch("503373861", new Object[]{this});
        }
        // Prints both fields, so a source with neither set shows null for each.
        return "MediaSource{inputPath='" + this.path + "', inputUri=" + this.uri + '}';
    }
}
