// Part of the stand-in for the app's gateway server: the plug-in platform's offline packages. The
// package list answers the data's "pluginPackages" (each a plug-in's business and group, versions,
// qap.json and files), each with the address of its package here and the package's MD5; GET
// /packages/{business}_{group}.zip serves the package, a zip of the plug-in's files.
package gatewayserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class PluginPackageApis {

    private final JSONObject data;
    private final SellerApis apis;

    PluginPackageApis(JSONObject data, SellerApis apis) {
        this.data = data;
        this.apis = apis;
    }

    void register(Map<String, SellerApis.Api> signedIn) {
        signedIn.put("mtop.lazada.program.package.get", params -> {
            JSONArray result = new JSONArray();
            JSONArray packages = packages();
            for (int i = 0; i < packages.length(); i++) {
                JSONObject plugin = packages.getJSONObject(i);
                String name = plugin.getString("business") + "_" + plugin.getString("group");
                byte[] zip = zip(plugin);
                result.put(new JSONObject()
                        .put("business", plugin.getString("business"))
                        .put("group", plugin.getString("group"))
                        .put("version", plugin.getString("version"))
                        .put("cversion", plugin.getString("cversion"))
                        .put("url", apis.address + "/packages/" + name + ".zip")
                        .put("md5", md5(zip))
                        .put("totalSize", String.valueOf(zip.length))
                        .put("extInfo", new JSONObject().put("qap-json", plugin.getJSONObject("qapJson").toString()).toString()));
            }
            return new JSONObject().put("result", result);
        });
    }

    void handle(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/packages/".length());
        try {
            JSONArray packages = packages();
            for (int i = 0; i < packages.length(); i++) {
                JSONObject plugin = packages.getJSONObject(i);
                if (file.equals(plugin.getString("business") + "_" + plugin.getString("group") + ".zip")) {
                    byte[] zip = zip(plugin);
                    exchange.getResponseHeaders().set("Content-Type", "application/zip");
                    exchange.sendResponseHeaders(200, zip.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(zip);
                    }
                    return;
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    private JSONArray packages() {
        JSONArray packages = data.optJSONArray("pluginPackages");
        return packages == null ? new JSONArray() : packages;
    }

    /** The plug-in's files, each entry dated at the epoch so that the same files give the same MD5. */
    private static byte[] zip(JSONObject plugin) throws JSONException {
        JSONObject files = plugin.getJSONObject("files");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Iterator<String> names = files.keys(); names.hasNext(); ) {
                String name = names.next();
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(files.getString(name).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
