/*
 * Shared helpers for the probe code: static holders for the Application, a Context and the probe
 * config, an IPv4-shaped string check, and UTF-8 JSON file reading and writing. getApplication
 * finds the Application by reflection on ActivityThread once and caches it. canWriteSettings and
 * getDataDir depend on that lookup succeeding. The file helpers log failures to android Log and
 * return null or nothing instead of throwing.
 */
package alvinia;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.client.GlobalClientInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件解析工具
 */
public class AlviNiaUtils {
    public static Context appContext;
    /**
     * Filled by getApplication on the first successful lookup; it can also be assigned directly.
     */
    public static Application application;
    /**
     * Returned as-is by getConfig, and null until something assigns it.
     */
    public static JSONObject config;
    /**
     * Used with matches(), so the whole string must be four dot-separated groups of one to three
     * digits, for example 192.168.0.1.
     */
    public static Pattern ipPattern = Pattern.compile("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b");

    /**
     * 判断是否可以修改系统设置
     */
    public static boolean canWriteSettings() {
        boolean canWriteSettings = true;
        // Settings.System.canWrite exists only from API 23, so older versions report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWriteSettings = Settings.System.canWrite(getApplication().getApplicationContext());
        }
        return canWriteSettings;
    }

    /**
     * getApplication
     */
    public static Application getApplication() {
        if (null != application) {
            return application;
        } else {
            try {
                // currentActivityThread() is static, hence invoke(null). getApplication() is then
                // called on the thread object it returns.
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Object thread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
                Application app = (Application) activityThreadClass.getMethod("getApplication").invoke(thread);
                application = app;
                return app;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Reached after any caught reflection failure. application stays null, so the next call
        // tries again.
        return null;
    }

    /**
     * getContext
     */
    public static Context getContext() {
        if (null == appContext) {
            try {
                // A Throwable leaves appContext null, so later calls try again.
                appContext = GlobalClientInfo.getContext();
            }catch (Throwable tr){
                tr.printStackTrace();
            }
        }

        return appContext;
    }

    /**
     * getDataDir
     */
    public static String getDataDir() {
        // Appends /.aidcnet to the app's files directory; the directory is not created here.
        return getApplication().getApplicationContext().getFilesDir().getPath() + "/.aidcnet";
    }

    /**
     * 判断是否为IP地址
     */
    public static boolean isIpAddress(String str) {
        Matcher matchResult = ipPattern.matcher(str);
        if (matchResult.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Is Empty
     */
    public static boolean isEmpty(String str) {
        // Only null and the empty string count; whitespace does not.
        return str == null || str.equalsIgnoreCase("");
    }

    /**
     * 读JSON文件
     */
    public static JSONObject readJsonFile(String fileName) {
        File jsonFile = new File(fileName);
        if (!jsonFile.exists()) {
            return null;
        }

        try (FileInputStream fis = new FileInputStream(jsonFile)) {
            // The buffer is sized from the file length. A read that returns -1 yields null.
            byte[] buffer = new byte[(int) jsonFile.length()];
            if (fis.read(buffer) == -1) {
                return null;
            }
            String fileContent = new String(buffer, StandardCharsets.UTF_8);
            // Malformed JSON raises JSONException, which is caught below and turned into null.
            return JSON.parseObject(fileContent);
        } catch (IOException | JSONException e) {
            Log.e("Utils", "readJsonObject: " + e.getMessage() + "\n" + e.toString());
        }

        return null;
    }

    /**
     * 写JSON文件
     */
    public static void writeJsonFile(JSONObject json, String fileName) {
        // A null json writes nothing and leaves any existing file unchanged.
        if (json == null) {
            return;
        }

        try {
            String content = json.toString();
            File file = new File(fileName);
            // Parent directories are created first when the file is missing.
            if (!file.exists()) {
                File fileParent = new File(file.getParent());
                fileParent.mkdirs();
                file.createNewFile();
            }
            file.setWritable(true);
            // FileOutputStream truncates, so after the write the file holds only the new JSON.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(content.getBytes(Charset.forName("UTF-8")));
            fos.close();
        } catch (IOException e) {
            Log.e("Utils", "storeJsonObject: " + e.getMessage() + "\n" + e.toString());
        }
    }

    /**
     * 获取探测配置
     */
    public static JSONObject getConfig() {
        return config;
    }
}
