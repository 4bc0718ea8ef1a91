/*
 * Reads a whole asset file into a string.
 */
package com.solvovo.mobile.yplaf;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /** The whole asset file as UTF-8 text. */
    public static String readFileFromAssets(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // Bytes are collected before decoding, so a multi-byte UTF-8 character split between
            // two 4096-byte reads still decodes whole.
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            // The asset stream is closed even when a read throws.
            in.close();
        }
    }
}
