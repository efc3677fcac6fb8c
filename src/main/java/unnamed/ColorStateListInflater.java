package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import androidx.core.content.res.ColorStateListInflaterCompat;

import org.xmlpull.v1.XmlPullParser;

/** Inflates a ColorStateList from XML through AndroidX's ColorStateListInflaterCompat. */
public final class ColorStateListInflater {
    private ColorStateListInflater() {
    }

    // Scratch value per thread, as the inflater keeps one for reading attributes.
    public static final ThreadLocal TEMP_VALUE = new ThreadLocal();

    public static ColorStateList inflate(Resources resources, XmlPullParser parser, Resources.Theme theme) throws Exception {
        return ColorStateListInflaterCompat.createFromXml(resources, parser, theme);
    }
}
