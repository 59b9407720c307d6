/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.util;

import com.taobao.android.alinnkit.posture.PostureMatchTemplate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a pose's template from its raw resource; null when it cannot be read.
 */
public class PostureUtils {

    public static PostureMatchTemplate generatePostureMatchTemplate(InputStream in) {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new PostureMatchTemplate(out.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }
}
