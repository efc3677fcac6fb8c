/*
 * An immutable value giving vertical translations for a top bar, a bottom bar and the content,
 * plus an integer bottom clip for the content. The float fields are compared with Float.compare
 * and hashed with Float.hashCode, and the int field is compared with ==. Two frames that are equal
 * therefore always produce the same hash.
 */
package unnamed;

public final class TranslationFrame {

    public final float topBarTranslationY;

    public final float bottomBarTranslationY;

    public final float contentTranslationY;

    /**
     * The only integer field. It is compared with == rather than Float.compare.
     */
    public final int contentClipBottom;

    public TranslationFrame(float topBarTranslationY, float bottomBarTranslationY, float contentTranslationY, int contentClipBottom) {
        this.topBarTranslationY = topBarTranslationY;
        this.bottomBarTranslationY = bottomBarTranslationY;
        this.contentTranslationY = contentTranslationY;
        this.contentClipBottom = contentClipBottom;
    }

    public final float getBottomBarTranslationY() {
        return this.bottomBarTranslationY;
    }

    public final int getContentClipBottom() {
        return this.contentClipBottom;
    }

    public final float getContentTranslationY() {
        return this.contentTranslationY;
    }

    public final float getTopBarTranslationY() {
        return this.topBarTranslationY;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof TranslationFrame)) {
            return false;
        } else {
            TranslationFrame other = (TranslationFrame)object;
            // Float.compare treats NaN as equal to NaN and separates 0.0f from -0.0f, which
            // matches the bit-based Float.hashCode used in hashCode.
            if (Float.compare(this.topBarTranslationY, other.topBarTranslationY) != 0) {
                return false;
            } else if (Float.compare(this.bottomBarTranslationY, other.bottomBarTranslationY) != 0) {
                return false;
            } else if (Float.compare(this.contentTranslationY, other.contentTranslationY) != 0) {
                return false;
            } else {
                return this.contentClipBottom == other.contentClipBottom;
            }
        }
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier fold in field order. For example, a frame of all zeros gives
        // ((0*31+0)*31+0)*31+0 = 0, because Float.hashCode(0.0f) is 0.
        return (((Float.hashCode(this.topBarTranslationY) * 31 + Float.hashCode(this.bottomBarTranslationY)) * 31 + Float.hashCode(this.contentTranslationY)) * 31 + Integer.hashCode(this.contentClipBottom));
    }

    @Override
    public final String toString() {
        // The printed label is Frame, not the class name.
        return "Frame(topBarTranslationY=" + this.topBarTranslationY + ", bottomBarTranslationY=" + this.bottomBarTranslationY + ", contentTranslationY=" + this.contentTranslationY + ", contentClipBottom=" + this.contentClipBottom + ")";
    }
}
