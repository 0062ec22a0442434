/*
 * Copies a file, or a stream, into a file in 1 KB chunks, and names a temporary CSV file in the
 * app cache directory.
 */
package com.solrivik.writetelugualphabets.helpers;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, which ends the loop. Both streams are
            // closed by the try block.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    public static void writeStreamToFile(InputStream stream, File path) throws IOException {
        // Only the output is closed here, and the input stream stays open for the caller.
        try (OutputStream output = new FileOutputStream(path)) {
            byte data[] = new byte[1024];
            int bytes;
            while ((bytes = stream.read(data)) > 0) {
                output.write(data, 0, bytes);
            }
        }
    }

    /**
     * Returns a File in the cache directory named TEMP_, then a millisecond timestamp, an
     * underscore and .csv. The file itself is not created here.
     */
    public static File createTempCsvFile(Context context) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        String fileNamePrefix = "TEMP_" + timeStamp + "_";
        File storageDir = context.getCacheDir();
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        return new File(storageDir, fileNamePrefix + ".csv");
    }

}
