/*
 * Copies a file through a 1 KB buffer, and reads a whole stream into a String.
 */
package com.talvabex.shared.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IOUtils {

    public static void copyFile(File src, File dst) throws IOException
    {
        byte[] buf = new byte[1024];
        // Both streams are closed even when opening dst, a read or a write fails.
        try (InputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst)) {
            int l;
            // read returns -1 at end of file, ending the loop; opening dst creates it or truncates
            // an existing file.
            while ((l = in.read(buf)) > 0)
            {
                out.write(buf, 0, l);
            }
        }
    }

    public static String readFromStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Decodes with the platform default charset and leaves the stream open, so the caller
        // closes it.
        InputStreamReader isr = new InputStreamReader(is);
        char[] buf = new char[1024];
        int read;
        while ((read = isr.read(buf)) != -1) {
            sb.append(buf, 0, read);
        }

        return sb.toString();
    }
}
