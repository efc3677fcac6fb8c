/*
 * Inflates a vector path from XML attributes: it reads the name, the path data, parsed into nodes,
 * and the fill type from a styled attribute array.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;

public final class VectorPathAttributes extends VectorPath {
    public VectorPathAttributes() {}

    public final void inflate(Resources resources, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) {
        // A path element without android:pathData leaves every field unchanged.
        if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "pathData") != null) {
            TypedArray array = TypedArrayHelper.obtainAttributes(resources, theme, attrs, Styleables.PATH_ATTRS);
            int defaultFillType = 0;
            String pathName = array.getString(0);
            // A missing name or missing path data keeps the value already held, such as one copied
            // by the copy constructor.
            if (pathName != null) {
                this.pathName = pathName;
            }
            String pathData = array.getString(1);
            if (pathData != null) {
                this.nodes = PathDataParser.parseNodes(pathData);
            }
            // The fill type is read only when the parser has a fillType attribute; otherwise it
            // resets to 0.
            this.fillType = TypedArrayHelper.hasAttribute(parser, "fillType") ? array.getInt(2, 0) : defaultFillType;
            // The array is recycled only after its last read, because a recycled TypedArray must
            // not be used again.
            array.recycle();
        }
    }

    public VectorPathAttributes(VectorPath path) {
        super(path);
    }
}
