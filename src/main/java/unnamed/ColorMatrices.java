package unnamed;

import android.net.Uri;
import java.util.Comparator;
import java.util.LinkedHashMap;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/** Static helpers the callers reach under one name: Kotlin comparisons and link parsing. */
public final class ColorMatrices {
    private ColorMatrices() {
    }

    public static Comparator compareBy(Function1... selectors) { return ComparisonsKt.compareBy(selectors); }

    public static int compareValues(Comparable a, Comparable b) { return ComparisonsKt.compareValues(a, b); }

    /**
     * Host, path and decoded query parameters (first value per name) of a hierarchical link such
     * as tg://resolve?domain=x. An opaque link throws, which the callers treat as unparsable.
     */
    public static UriCompatible parseLink(String url) {
        Uri uri = Uri.parse(url);
        LinkedHashMap<String, String> query = new LinkedHashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            query.put(name, uri.getQueryParameter(name));
        }
        return new UriCompatible(uri.getHost(), uri.getPath(), query);
    }
}
