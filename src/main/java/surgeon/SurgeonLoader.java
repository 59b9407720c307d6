/*
 * Installs and loads patch jars whose generated classes take over method calls in already-loaded
 * classes. install moves or copies a jar into files/surgeon as surgeon<index>.jar and then calls
 * loadDex. loadDex opens the jar with a DexClassLoader, asks the generated AClassProvider for
 * class names, and stores a new <name>$surgeon instance in each listed class's static $surgeonFlag
 * field. Those are the fields that classes such as ExpressionManager check before running their
 * own code. The constructor creates both working directories and publishes the Context through
 * ContextHolder.
 */
package surgeon;

import android.content.Context;
import android.os.Build;

import com.alibaba.surgeon.a.IAClassProvider;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class SurgeonLoader {
    public final Context context;
    public final File classDir;
    public final File optDir;

    public SurgeonLoader(Context context) {
        this.context = context;
        ContextHolder.context = context;
        classDir = new File(context.getFilesDir(), "surgeon");
        if (!classDir.isDirectory()) {
            classDir.mkdirs();
        }
        optDir = new File(context.getCacheDir(), "surgeon-opt");
        if (!optDir.isDirectory()) {
            optDir.mkdirs();
        }
    }

    /**
     * Deletes the plain files in both directories. Any Throwable is logged rather than thrown, and
     * patch objects already set in $surgeonFlag fields stay in place.
     */
    public void clearCache() {
        try {
            File[] classFiles = classDir.listFiles();
            for (File f : classFiles) {
                f.delete();
            }
            File[] optFiles = optDir.listFiles();
            for (File f : optFiles) {
                f.delete();
            }
        } catch (Throwable e) {
            SurgeonLog.logErrorWithCause("clear failed.", e);
        }
    }

    /**
     * Copies in 1024-byte chunks. On IOException it returns false, and dst may keep the bytes
     * already written.
     */
    public final boolean copyFile(File src, File dst) {
        // open file; both are closed however the copy ends
        try (FileInputStream fis = new FileInputStream(src);
             FileOutputStream fos = new FileOutputStream(dst)) {

            // copy file
            int n;
            byte[] buf = new byte[1024];
            while ((n = fis.read(buf)) != -1) {
                fos.write(buf, 0, n);
            }
        } catch (IOException e) {
            SurgeonLog.logErrorWithCause("failed to copy file.", e);
            return false;
        }

        return true;
    }

    public boolean install(File jarFile, int index) {
        // The old jar at this index is removed first, because File.renameTo's behaviour with an
        // existing target depends on the platform.
        File dest = new File(classDir, "surgeon" + index + ".jar");
        if (dest.exists()) {
            dest.delete();
        }
        // Renaming avoids a byte copy when both paths share a filesystem. The copy fallback leaves
        // the source jar in place.
        if (jarFile.renameTo(dest)) {
            // try rename first.
        } else {
            if (!copyFile(jarFile, dest)){
                return false;
            }
        }

        return loadDex(index);
    }

    @SuppressWarnings("ConstantConditions")
    public final boolean loadDex(int index) {
        File dex = new File(classDir, "surgeon" + index + ".jar");
        if (!dex.exists()) {
            SurgeonLog.logError("file is not exist, " + dex.getPath());
            return false;
        }

        // Android 14 and later refuse to load dynamically loaded dex files that are writable, so
        // the jar is made read-only first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE /* Build.VERSION_CODES.UPSIDE_DOWN_CAKE */ && dex.canWrite()) {
            dex.setReadOnly();
        }

        try {
            // Native libraries are looked up in the lib directory beside the app's files
            // directory.
            File libDir = new File(context.getFilesDir().getParentFile(), "lib");
            ClassLoader loader = new DexClassLoader(
                    dex.getPath(),
                    optDir.getPath(),
                    libDir.getPath(),
                    getClass().getClassLoader());

            // Loaded with initialization through the new loader, so the provider comes from the
            // patch jar rather than the app.
            Class aProviderClass = Class.forName("com.alibaba.surgeon.a.generated.AClassProvider", true, loader);

            IAClassProvider aClassProvider = (IAClassProvider) aProviderClass.newInstance();
            String[] classNames = aClassProvider.aClasses();
            // Returns false at the first class that fails, and classes handled before it stay
            // patched.
            for (String className : classNames) {
                try {
                    // For a listed class a.B, the nested class a.B$surgeon is instantiated and
                    // stored into a.B's static $surgeonFlag. The null receiver in f.set works
                    // because that field is static.
                    Object surgeon = loader.loadClass(className + "$surgeon").newInstance();
                    Class<?> target = loader.loadClass(className);
                    Field f = target.getDeclaredField("$surgeonFlag");
                    f.setAccessible(true);
                    f.set(null, surgeon);
                    SurgeonLog.logDebug("Finish class: " + className);
                } catch (Exception e) {
                    SurgeonLog.logErrorWithCause("Exception while handle class: " + className, e);
                    return false;
                }
            }

            return true;
        } catch (Throwable e) {
            SurgeonLog.logErrorWithCause("Failed to load: " + dex.getAbsolutePath(), e);
            return false;
        }
    }


    /**
     * Reloads a jar already installed at this index, without copying anything.
     */
    public boolean reload(int index) {
        return loadDex(index);
    }
}
