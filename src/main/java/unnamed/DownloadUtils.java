package unnamed;

import java.util.Collection;
import java.util.Locale;

import kotlin.text.Regex;

/**
 * File-name rules for downloads and saved pages: a safe name from what the page or user offers,
 * a free name beside existing files, and sizes as people read them.
 */
public final class DownloadUtils {
    private DownloadUtils() {
    }

    // Characters no file system here accepts in a name, plus control characters.
    public static final Regex PATTERN = new Regex("[\\\\/:*?\"<>|\\u0000-\\u001f]");

    // The last path part of name with unsafe characters replaced; fallback when nothing is left.
    public static String fileNameFor(String name, String fallback) {
        String base = name == null ? "" : name;
        int slash = Math.max(base.lastIndexOf('/'), base.lastIndexOf('\\'));
        base = PATTERN.replace(base.substring(slash + 1), "_").trim();
        // Leading dots would hide the file; a name of only dots is no name.
        while (base.startsWith(".")) base = base.substring(1);
        if (base.isEmpty()) return fallback;
        // Most file systems stop at 255 bytes; 120 UTF-8 bytes keeps room for " (n)" and ".part".
        return truncateUtf8(base, 120);
    }

    // The longest prefix of s, whole code points only, whose UTF-8 form fits in maxBytes.
    private static String truncateUtf8(String s, int maxBytes) {
        int end = 0;
        int bytes = 0;
        while (end < s.length()) {
            int cp = s.codePointAt(end);
            int len = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
            if (bytes + len > maxBytes) break;
            bytes += len;
            end += Character.charCount(cp);
        }
        return s.substring(0, end);
    }

    public static String guessFileName(String name, String fallback) {
        return fileNameFor(name, fallback);
    }

    // name itself when free, else "base (2).ext", "base (3).ext" ... the first not in existing.
    // existing is the name list DownloadActionCoroutine 2 gives (a List), typed Object for Kotlin callers.
    public static String uniqueFileName(String name, Object existingNames) {
        Collection<?> existing = (Collection<?>) existingNames;
        if (existing == null || !existing.contains(name)) return name;
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 2; ; n++) {
            String candidate = base + " (" + n + ")" + ext;
            if (!existing.contains(candidate)) return candidate;
        }
    }

    // 1024-based, one decimal from KB up: 512 B, 1.5 KB, 20.0 MB.
    public static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
