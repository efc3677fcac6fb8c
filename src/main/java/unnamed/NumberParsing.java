package unnamed;

import kotlinx.coroutines.DebugStringsKt;

/**
 * Static helpers the coroutine copies call for debug strings; each delegates to kotlinx.coroutines.
 */
public final class NumberParsing {
    public static String getClassSimpleName(Object o) { return DebugStringsKt.getClassSimpleName(o); }

    public static String getHexAddress(Object o) { return DebugStringsKt.getHexAddress(o); }

    // The bars' offset during their animation: base shifted by the fraction's share of start to end.
    public static int lerp(float fraction, int start, int end, int base) { return base + Math.round(com.google.android.material.math.MathUtils.lerp(0f, end - start, fraction)); }

    // The FileDownloader id in a download's localUri ("kh-download://<id>", or the older
    // "download-manager://<id>"); null for any other link.
    public static Long parseNumber(String localUri) {
        if (localUri == null) return null;
        for (String prefix : new String[]{"kh-download://", "download-manager://"}) {
            if (localUri.startsWith(prefix)) return kotlin.text.StringsKt.toLongOrNull(localUri.substring(prefix.length()));
        }
        return null;
    }
}
