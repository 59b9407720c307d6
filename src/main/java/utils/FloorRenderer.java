package utils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/** Reads back an object that an older version of the app stored as Java-serialized bytes; null when they can't be read. */
public class FloorRenderer {
    public static Object fromBytes(byte[] data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
