/*
 * Decides whether a prefix of some text reads right to left by finding its first strongly
 * directional character, and falls back to a fixed default when there is none or no heuristic is
 * set.
 */
package unnamed;

public final class TextDirectionHelper {
    public final Object heuristic;
    public final boolean defaultIsRtl;

    public TextDirectionHelper(Object obj, boolean z) {
        this.defaultIsRtl = z;
        this.heuristic = obj;
    }

    public boolean isDefaultRtl() {
        return this.defaultIsRtl;
    }

    public boolean isRtl(CharSequence charSequence, int i) {
        // Requires non-null text and 0 <= i <= length; anything else goes to ThrowHelper.
        if (charSequence != null && i >= 0 && charSequence.length() - i >= 0) {
            // With no heuristic the text is never scanned and the default is returned.
            if ((HeuristicType) this.heuristic == null) {
                return isDefaultRtl();
            }
            // 0 = right-to-left, 1 = left-to-right, 2 = not decided yet
            int i2 = 2;
            // Only the first i characters are scanned, stopping at the first strong one. Java's
            // codes 0, 14 and 15 are left-to-right types, and 1, 2, 16 and 17 are right-to-left
            // types; so "abc" gives false, while "123", which is all weak, gives the default.
            for (int i3 = 0; i3 < i && i2 == 2; i3++) {
                byte directionality = Character.getDirectionality(charSequence.charAt(i3));
                TextDirectionHelper textDirectionHelper = BidiConstants.defaultHelper;
                if (directionality == 0 || directionality == 14 || directionality == 15) {
                    i2 = 1;
                } else if (directionality == 1 || directionality == 2 || directionality == 16 || directionality == 17) {
                    i2 = 0;
                } else {
                    i2 = 2;
                }
            }
            if (i2 != 0) {
                return i2 == 1 ? false : isDefaultRtl();
            }
            return true;
        }
        ThrowHelper.throwIllegalArgument();
        return false;
    }

    /**
     * No heuristic and a left-to-right default, so isRtl returns false for any valid input.
     */
    public TextDirectionHelper() {
        this((Object) null, false);
    }

    public TextDirectionHelper(String str, boolean z) {
        this.defaultIsRtl = z;
        this.heuristic = str;
    }

    public TextDirectionHelper(HeuristicType heuristicType, boolean z) {
        this.heuristic = heuristicType;
        this.defaultIsRtl = z;
    }
}
