// Part of the stand-in for the app's gateway server: the file server and the feedback API. An
// upload is a multipart POST to {gateway.url}/a/upload (or /a/pupload) with a "bizCode" part and
// "file" parts, from a signed-in session (its token in x-sid); each file is kept while the server
// runs and served at {gateway.url}/files/{id}/{name}, and the answer names the first file's
// address (code "0"; "1" with a comment when the upload is refused). A feedback needs its
// description, a type (bug or feature) and attachments that are files uploaded here; it is kept in
// the data's "feedbacks".
package gatewayserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class FeedbackApis {

    private final JSONObject data;
    private final SellerApis apis;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    FeedbackApis(JSONObject data, SellerApis apis) {
        this.data = data;
        this.apis = apis;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.aliexpress.feedback.addForHttp", this::addFeedback);
    }

    private Object addFeedback(JSONObject params) throws JSONException, SellerApis.ApiError {
        String description = params.optString("description", "").trim();
        if (description.isEmpty()) {
            throw new SellerApis.ApiError(SellerApis.PARAM_MISSING, "Missing parameter: description");
        }
        String type = params.optString("feed_type", "");
        if (!"bug".equals(type) && !"feature".equals(type)) {
            throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "Not a feedback type: " + type);
        }
        JSONArray attachments = new JSONArray(params.optString("attachment", "[]"));
        for (int i = 0; i < attachments.length(); i++) {
            String path = URI.create(attachments.getString(i)).getPath();
            if (path == null || !files.containsKey(path)) {
                throw new SellerApis.ApiError(SellerApis.BAD_PARAM, "Not a file uploaded here: " + attachments.getString(i));
            }
        }
        JSONArray feedbacks = data.optJSONArray("feedbacks");
        if (feedbacks == null) {
            feedbacks = new JSONArray();
            data.put("feedbacks", feedbacks);
        }
        JSONObject feedback = new JSONObject(params.toString());
        feedback.put("id", String.valueOf(feedbacks.length() + 1));
        feedback.put("attachment", attachments);
        feedback.put("time", System.currentTimeMillis());
        feedbacks.put(feedback);
        return new JSONObject().put("code", 200).put("succeed", true)
                .put("data", new JSONObject().put("success", true).put("id", feedback.getString("id")));
    }

    /** POST /a/upload, /a/pupload: the upload; GET /files/...: an uploaded file. */
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] file = files.get(path);
                if (file == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", fileTypes.get(path));
                send(exchange, file);
                return;
            }
            JSONObject answer = upload(exchange);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject upload(HttpExchange exchange) throws IOException, JSONException {
        if (!apis.isSignedIn(exchange.getRequestHeaders().getFirst("x-sid"))) {
            return new JSONObject().put("code", "1").put("comment", "Session expired, sign in again");
        }
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int boundaryAt = contentType.indexOf("boundary=");
        if (!"POST".equals(exchange.getRequestMethod()) || boundaryAt < 0) {
            return new JSONObject().put("code", "1").put("comment", "Not a multipart upload");
        }
        byte[] body = readAll(exchange.getRequestBody());
        byte[] boundary = ("--" + contentType.substring(boundaryAt + 9).replace("\"", "")).getBytes(StandardCharsets.UTF_8);
        String bizCode = null;
        JSONObject first = null;
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = headerValue(head, "name");
            String fileName = headerValue(head, "filename");
            if ("bizCode".equals(name)) {
                bizCode = new String(content, StandardCharsets.UTF_8);
            } else if ("file".equals(name) && fileName != null && first == null) {
                String filePath = "/files/" + ids.incrementAndGet() + "/" + fileName;
                files.put(filePath, content);
                int typeAt = head.toLowerCase().indexOf("content-type:");
                fileTypes.put(filePath, typeAt < 0 ? "application/octet-stream" : head.substring(typeAt + 13).trim());
                first = new JSONObject().put("code", "0").put("filename", fileName)
                        .put("size", String.valueOf(content.length))
                        .put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + filePath);
            }
            at = next;
        }
        if (bizCode == null || bizCode.isEmpty()) {
            return new JSONObject().put("code", "1").put("comment", "Missing parameter: bizCode");
        }
        return first != null ? first : new JSONObject().put("code", "1").put("comment", "No file in the upload");
    }

    private static String headerValue(String head, String key) {
        String marker = " " + key + "=\"";
        int start = head.indexOf(marker);
        return start < 0 ? null : head.substring(start + marker.length(), head.indexOf('"', start + marker.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
