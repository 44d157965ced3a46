/*
 * Reads a whole small text file as UTF-8 in one call and turns any read failure into null plus a
 * warning log, so callers test for null instead of catching.
 */
package x1;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import o6.Logger;

/**
 * Reads small text files such as the sysfs nodes of the battery driver.
 */
public final class SysFileReader {
    private SysFileReader() {
    }

    /**
     * The file's text (without surrounding white space and line ends when trim is set), or null
     * when the file is missing or cannot be read.
     */
    public static String readFile(String path, boolean trim) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            // trim() strips leading and trailing characters up to space, so a node value such as
            // "42\n" comes back as "42".
            return trim ? text.trim() : text;
        } catch (IOException | SecurityException e) {
            Logger.w("SysFileReader", "cannot read " + path + ": " + e.getMessage());
            return null;
        }
    }
}
