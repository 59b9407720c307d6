/*
 * Saves a map from message-card type to DxMsgCardTemplateData as a series of serialized
 * FileTempData records in the file at DxMsgCardTemplateManager.cacheFilePath, and reads that file
 * back into a HashMap. saveTemplateData writes every record to a sibling .bak file and then
 * renames it onto the cache path. restoreTemplateData reads records one after another until the
 * stream ends. The two methods share only that static path and the dispatch field, so a save
 * followed by a restore gives back the same keys and templates.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.pelrito;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.util.MessageLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class DxMsgCardTemplateStorageHelper {
    /**
     * Read at the start of each public method. When InstrumentAPI.support accepts it for that
     * method's id string, the method passes its arguments to surgeon$dispatch and returns that
     * result without running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns true only when the records were flushed to the .bak file and renameTo moved it onto
     * the cache path. Any stream error, or a false from createNewFile, gives false. A null or
     * empty map still writes the ObjectOutputStream header, so the file then holds zero records.
     */
    public boolean saveTemplateData(Map<String, DxMsgCardTemplateData> map) {
        boolean renamed;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-546674034")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("-546674034", new Object[]{this, map})).booleanValue();
        }
        String filePath = DxMsgCardTemplateManager.cacheFilePath;
        MessageLog.i("DxMsgCardTemplateStorageHelper", "saveTemplateDataToFile, filePath=" + filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                // If createNewFile throws, the error is only logged and the records are still
                // written below.
                if (!file.createNewFile()) {
                    // createNewFile returns false when a file of that name already exists, and the
                    // save then stops without writing anything.
                    return false;
                }
            } catch (IOException e) {
                MessageLog.e("DxMsgCardTemplateStorageHelper", "createNewFile", e);
            }
        }
        // Write the records to the .bak file, then move it over the current file.
        File backFile = new File(file.getAbsolutePath() + ".bak");
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            MessageLog.i("DxMsgCardTemplateStorageHelper", "backFile exist=" + backFile.exists());
            // Append is false, so any earlier .bak file is truncated. If writing fails, the
            // current file keeps its earlier records.
            fileOutputStream = new FileOutputStream(backFile, false);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            objectOutputStream = new ObjectOutputStream(bufferedOutputStream);
            if (!(map == null || map.isEmpty())) {
                // Each entry becomes one FileTempData record. For example, a map with two types
                // writes two records in the order keySet yields them.
                for (String msgCardType : map.keySet()) {
                    objectOutputStream.writeObject(new DxMsgCardTemplateManager.FileTempData(msgCardType, map.get(msgCardType)));
                }
            }
            // Flushing pushes the bytes held by the object stream and the buffer into the .bak
            // file before the rename, so the moved file holds every record.
            objectOutputStream.flush();
            renamed = backFile.renameTo(file);
        } catch (FileNotFoundException e) {
            MessageLog.e("DxMsgCardTemplateStorageHelper", "saveTemplateDataToFile", e);
            return false;
        } catch (IOException e) {
            MessageLog.e("DxMsgCardTemplateStorageHelper", "saveTemplateDataToFile， ObjectOutputStream cause IOException", e);
            return false;
        } finally {
            // Closing the object stream first also closes the streams it wraps, so the later close
            // calls act on streams that are already closed.
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException unused) {
                    MessageLog.e("DxMsgCardTemplateStorageHelper", "saveTemplateDataToFile, oos close failed!");
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException unused) {
                    MessageLog.e("DxMsgCardTemplateStorageHelper", "saveTemplateDataToFile, bos close failed!");
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused) {
                    MessageLog.e("DxMsgCardTemplateStorageHelper", "saveTemplateDataToFile, fos close failed!");
                }
            }
        }
        return renamed;
    }

    /**
     * Returns null only when no file exists at the cache path. Otherwise it returns a HashMap of
     * the records read before reading stopped, so a failure partway through the file yields a
     * partial or empty map rather than an exception.
     */
    public Map<String, DxMsgCardTemplateData> restoreTemplateData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1195270216")) {
            return (Map) iSurgeon.surgeon$dispatch("-1195270216", new Object[]{this});
        }
        String filePath = DxMsgCardTemplateManager.cacheFilePath;
        MessageLog.i("DxMsgCardTemplateStorageHelper", "restoreTemplateDataFromFile, filePath=" + filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        HashMap hashMap = new HashMap();
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            objectInputStream = new ObjectInputStream(bufferedInputStream);
            // The file holds no count; reading ends with an EOFException.
            while (true) {
                // A record of any other class throws ClassCastException. None of the catches below
                // handle it, so it leaves the method after the finally block closes the streams.
                DxMsgCardTemplateManager.FileTempData fileTempData = (DxMsgCardTemplateManager.FileTempData) objectInputStream.readObject();
                MessageLog.i("DxMsgCardTemplateStorageHelper", "read a templateObj=" + fileTempData.toString());
                // When two records share a card type, only the later record's template data is
                // kept.
                hashMap.put(fileTempData.getMsgCardType(), fileTempData.getTemplateData());
            }
        } catch (EOFException unused) {
            MessageLog.i("DxMsgCardTemplateStorageHelper", "object read compeleted!");
        } catch (FileNotFoundException e) {
            MessageLog.e("DxMsgCardTemplateStorageHelper", "restoreTemplateDataFromFile, FileNotFoundException", e);
        } catch (IOException e) {
            MessageLog.e("DxMsgCardTemplateStorageHelper", "restoreTemplateDataFromFile, IOException", e);
        } catch (ClassNotFoundException e) {
            MessageLog.e("DxMsgCardTemplateStorageHelper", "restoreTemplateDataFromFile, ClassNotFoundException", e);
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException unused) {
                    MessageLog.e("DxMsgCardTemplateStorageHelper", "restoreTemplateDataFromFile, ois close failed!");
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException unused) {
                    MessageLog.e("DxMsgCardTemplateStorageHelper", "restoreTemplateDataFromFile, bis close failed!");
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException unused) {
                    MessageLog.e("DxMsgCardTemplateStorageHelper", "restoreTemplateDataFromFile, fis close failed!");
                }
            }
        }
        return hashMap;
    }
}
