/*
 * Checks the helper classes on Robolectric: CSV line splitting with quotes, doubled quotes and
 * custom delimiters, file copying and writing, joining, permission checks, stroke type lookup and
 * URL opening. The file test also checks that a failed copy or write leaves no stream open, by
 * scanning this process's open descriptors under /proc. Each test uses the shared application
 * context, and no state passes from one test to another.
 */
package com.solrivik.writetelugualphabets.helpers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void csvParserHandlesQuotesEscapesEmptyLinesAndTrailingDelimiters() {
        // A quoted field keeps the delimiter inside it.
        assertEquals(Arrays.asList("a,b", "c"), CsvParser.parseLine("\"a,b\",c"));
        // A doubled quote inside quotes stands for one quote character.
        assertEquals(Arrays.asList("a\"b", "c"), CsvParser.parseLine("\"a\"\"b\",c"));
        // A trailing delimiter yields a final empty field.
        assertEquals(Arrays.asList("a", ""), CsvParser.parseLine("a,"));
        assertEquals(Collections.emptyList(), CsvParser.parseLine(""));
        // Both empty and null input give an empty list, not a single empty field.
        assertEquals(Collections.emptyList(), CsvParser.parseLine(null));
        // Parsing stops at the line break, so only the first line's fields come back.
        assertEquals(Arrays.asList("a", "b"), CsvParser.parseLine("a,b\r\nc,d"));
        assertEquals(Arrays.asList("a", "b;c"), CsvParser.parseLineWithDelimiters("a;'b;c'", ';', '\''));
        assertEquals(Arrays.asList("a'b", "c"), CsvParser.parseLineWithDelimiters("'a''b';c", ';', '\''));
        assertEquals(Arrays.asList("a\"b\"c", "a\"b"), CsvParser.parseLineWithDelimiters("'a\"b\"c';'a\"\"b'", ';', '\''));
        // With a space passed as both delimiter and quote, the line still splits at the comma.
        assertEquals(Arrays.asList("a", "b"), CsvParser.parseLineWithDelimiters("a,b", ' ', ' '));
    }

    @Test
    public void fileUtilsCopyWriteAndNameTempFiles() throws Exception {
        byte[] data = new byte[3000];
        Arrays.fill(data, (byte) 'x');
        File src = new File(context.getCacheDir(), "src");
        File dst = new File(context.getCacheDir(), "dst");
        FileUtils.writeStreamToFile(new ByteArrayInputStream(data), src);
        // writeStreamToFile copies every byte of the stream into the file.
        assertArrayEquals(data, Files.readAllBytes(src.toPath()));
        // The destination starts at 5000 bytes, longer than the data, so the equality check shows
        // copyFile replaces the whole file rather than writing over its start.
        Files.write(dst.toPath(), new byte[5000]);
        FileUtils.copyFile(src, dst);
        assertArrayEquals(data, Files.readAllBytes(dst.toPath()));

        // A failed copy or write leaves no stream open on its files.
        assertThrows(IOException.class, () -> FileUtils.copyFile(src, context.getCacheDir()));
        // A directory as destination makes the copy fail, and the source it opened must be closed
        // again.
        assertFalse(isOpen(src));
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("read fails");
            }
        };
        assertThrows(IOException.class, () -> FileUtils.writeStreamToFile(failing, dst));
        // A source that throws on its first read must still leave the destination closed.
        assertFalse(isOpen(dst));

        // Only a name is made: it is in the cache directory, matches TEMP_ then 8 and 9 digits
        // then _.csv, and no file is created.
        File temp = FileUtils.createTempCsvFile(context);
        assertEquals(context.getCacheDir(), temp.getParentFile());
        assertTrue(temp.getName().matches("TEMP_\\d{8}_\\d{9}_\\.csv"));
        assertFalse(temp.exists());
    }

    /** Whether this process still holds the file open: Linux lists a link to it per open descriptor. */
    private static boolean isOpen(File file) throws IOException {
        // The descriptor links hold resolved paths, so the target is made canonical to compare
        // equal.
        Path target = file.getCanonicalFile().toPath();
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                try {
                    // readSymbolicLink gives the path each descriptor points to.
                    if (Files.readSymbolicLink(descriptor).equals(target)) {
                        return true;
                    }
                } catch (IOException closedMeanwhile) {
                    // the directory stream's own descriptor, or one closed since
                }
            }
        }
        // No descriptor pointed at the file, so it is closed.
        return false;
    }

    @Test
    public void joinUtilsJoinsWithoutATrailingDelimiter() {
        // A null element prints as "null", and the delimiter goes only between elements.
        assertEquals("a, null", JoinUtils.join(Arrays.asList("a", null), ", "));
        // An empty list joins to an empty string.
        assertEquals("", JoinUtils.join(Collections.emptyList(), ", "));
    }

    @Test
    public void permissionUtilsCheckAndRequestWhatIsMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no permissions listed, nothing is missing, so the check is true.
        assertTrue(PermissionUtils.hasPermissions(activity));
        // CAMERA isn't granted, so the call returns false and requests it with the given code 7.
        assertFalse(PermissionUtils.checkAndRequestPermissions(activity, 7, Manifest.permission.CAMERA));
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtils.hasPermissions(activity, Manifest.permission.CAMERA));
        // True only when every listed permission is granted.
        assertFalse(PermissionUtils.hasPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void strokeTypeOfAnUnknownOrdinalIsNone() {
        assertEquals(StrokeType.DOT, StrokeType.fromOrdinal(0));
        assertEquals(StrokeType.LINE, StrokeType.fromOrdinal(1));
        // Ordinals above and below the range map to NONE instead of throwing.
        assertEquals(StrokeType.NONE, StrokeType.fromOrdinal(7));
        assertEquals(StrokeType.NONE, StrokeType.fromOrdinal(-1));
    }

    @Test
    public void openUrlIgnoresAnEmptyOrNullUrl() {
        AdHelper.openUrl(context, "");
        AdHelper.openUrl(context, null);
        // Neither call starts an activity.
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
