/*
 * Uploads one local file to a configured server as a multipart/form-data POST and returns the
 * response body as a string. doInBackground first picks an upload scene and media type from the
 * file's extension and size, then writes two text parts (scene and file name) followed by the file
 * part, streaming the file in 100 KB chunks and reporting the fraction sent to the listener.
 * cancelUpload only sets a flag that is checked before connecting, before writing the body and
 * between chunks, so a cancelled upload returns null instead of interrupting a blocking call.
 * startUpload stores the path that doInBackground reads and runs the whole upload on the calling
 * thread.
 */
package com.taobao.qianniu.qap.app.weex.upload.image;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class FS2FileUploadAsync {
    private String mFilePath;
    private int mFileType;
    private String fileServerUrl = "";
    private UploadListener mUploadListener = null;
    /**
     * Set by cancelUpload and never reset, so once cancelled this instance returns null from every
     * later upload.
     */
    private boolean mIfCancelAction;

    public FS2FileUploadAsync(String url, UploadListener listener) {
        fileServerUrl = url;
        mUploadListener = listener;
    }

    public void cancelUpload() {
        mIfCancelAction = true;
    }

    /**
     * doInBackground ignores its arguments and reads mFilePath, so the path must be stored here
     * before the call.
     */
    public String startUpload(final String filePath) {
        mFilePath = filePath;
        return doInBackground(filePath);
    }

    /**
     * Returns null for a missing file, an unmatched extension, an oversized file, cancellation or
     * an IOException (result is still null then), and returns an empty string for a non-200
     * response.
     */
    public String doInBackground(Object... args) {
        File file = new File(mFilePath);
        if (!file.exists()) {
            return null;
        }
        long fileSize = file.length();
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        // "report.pdf" gives "pdf"; a name with no dot gives an empty extension.
        String fileExt = dot >= 0 ? fileName.substring(dot + 1) : "";
        String scene = "";
        String mediaType = "";

        boolean ifTemp = false;
        // The document list is checked first, so an extension in both lists is treated as a
        // document.
        for (String imgType : IDocumentFileRule.extensions) {
            if (imgType.equalsIgnoreCase(fileExt)) {
                ifTemp = true;
                break;
            }
        }
        if (ifTemp) {
            // The limit is strict: a matching file of 5,242,880 bytes or more returns null at once
            // and is never tried against the image rule.
            if (fileSize < 1024 * 1024 * 5) {
                scene = "rfqFileRule";
                mediaType = "default";
            } else {
                return null;
            }
        }

        // Reached only when the document rule did not match; the image limit is 1,048,576 bytes,
        // again strict.
        if (scene.length() == 0) {
            ifTemp = false;
            for (String imgType : IImageFileRule.extensions) {
                if (imgType.equalsIgnoreCase(fileExt)) {
                    ifTemp = true;
                    break;
                }
            }
            if (ifTemp) {
                if (fileSize < 1024 * 1024) {
                    scene = "rfqMediaImageRule";
                    mediaType = "image";
                } else {
                    return null;
                }
            }
        }
        // An empty scene means neither list matched the extension.
        if (scene.length() == 0) {
            return null;
        }

        if (mIfCancelAction) {
            return null;
        }

        HttpURLConnection conn = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        FileInputStream in2 = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        String result = null;

        // A random UUID as the boundary makes it very unlikely to occur inside the uploaded
        // content.
        String boundary = UUID.randomUUID().toString();
        String prefix = "--";
        String separator = "\r\n";
        String uploadMediaType = mediaType;
        String uploadScene = scene;
        String upUrl = "";

        boolean isFileExist = false;
        upUrl = fileServerUrl;

        try {
            URL url = new URL(upUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(60000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
            // Each text part is "--boundary", its headers, a blank line, the value and a closing
            // CRLF.
            sb.append(prefix);
            sb.append(boundary);
            sb.append(separator);
            sb.append("Content-Disposition: form-data; name=\"scene\"");
            sb.append(separator);
            sb.append("Content-Type: text/plain; charset=" + "UTF-8");
            sb.append(separator);
            sb.append("Content-Transfer-Encoding: 8bit");
            sb.append(separator);
            sb.append(separator);
            sb.append(uploadScene);
            sb.append(separator);

            sb.append(prefix);
            sb.append(boundary);
            sb.append(separator);
            sb.append("Content-Disposition: form-data; name=\"" + "name" + "\"");
            sb.append(separator);
            sb.append("Content-Type: text/plain; charset=" + "UTF-8");
            sb.append(separator);
            sb.append("Content-Transfer-Encoding: 8bit");
            sb.append(separator);
            sb.append(separator);
            sb.append(file.getName());
            sb.append(separator);

            if (mIfCancelAction) {
                return null;
            }

            // Opening the output stream starts the request, so the text parts are sent before the
            // file's existence is checked again.
            out = new BufferedOutputStream(conn.getOutputStream());
            out.write(sb.toString().getBytes());
            // The file is checked again because it may have been removed since the first check.
            if (file.exists()) {
                isFileExist = true;
            }
            if (!isFileExist) {
                return null;
            }
            // The builder is cleared and reused for the file part header, whose Content-Type is
            // the "default" or "image" value chosen above.
            sb.setLength(0);
            sb.append(prefix);
            sb.append(boundary);
            sb.append(separator);
            sb.append("Content-Disposition: form-data; name=\"" + "file" + "\"" + "; filename=\"" + file.getName() +  "\"");
            sb.append(separator);
            sb.append("Content-Type: " + uploadMediaType + "; charset=" + "UTF-8");
            sb.append(separator);
            sb.append(separator);

            out.write(sb.toString().getBytes());

            // For a 250 KB file the listener receives about 0.4, 0.8 and then 1.0 as the 100 KB
            // chunks go out.
            long total = file.length();
            long transferred = 0;
            int byteSize = 100 * 1024;
            in2 = new FileInputStream(file);
            byte[] bytes = new byte[byteSize];
            int len = 0;
            while ((len = in2.read(bytes)) != -1) {
                if (mIfCancelAction) {
                    return null;
                }
                out.write(bytes, 0, len);
                transferred += len;
                if (mUploadListener != null) {
                    mUploadListener.onProgress((float) (transferred * 1.0 / total));
                }
            }

            // A CRLF ends the file data, then "--boundary--" closes the multipart body.
            out.write(separator.getBytes());

            out.write((prefix + boundary + prefix + separator).getBytes());
            out.flush();

            // getResponseCode blocks until the server has answered.
            int res = conn.getResponseCode();
            sb.setLength(0);

            if (res == 200) {
                in = new BufferedInputStream(conn.getInputStream());
                // Lines are rejoined with "\n", so the result always ends with a newline when the
                // body is not empty.
                reader = new BufferedReader(new InputStreamReader(in, "utf-8"), 8 * 1024);
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            }

            // a non-200 response yields an empty string
            result = sb.toString();
        } catch (IOException e) {
            // The exception is only printed, and the method returns null.
            e.printStackTrace();
        } finally {
            // Every stream and the connection are closed in turn whether the upload succeeded,
            // failed or returned early.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in2 != null) {
                try {
                    in2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }

    /**
     * onProgress is called on the thread running the upload, with values from just above 0 up to
     * 1.
     */
    public interface UploadListener {
        void onProgress(float percent);
    }
}
