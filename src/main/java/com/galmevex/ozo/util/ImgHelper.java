/*
 * Reads a whole file into memory and returns it as one line of base64 text.
 */
package com.galmevex.ozo.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImgHelper {
    /**
     * The file's bytes in base64.
     */
    public static String encodeImage(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // read() may return fewer bytes than asked, so the loop keeps reading until the buffer
            // is full; -1 before that means the file ended early and throws an IOException.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    throw new IOException("file ended early: " + path);
                }
                read += n;
            }
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
