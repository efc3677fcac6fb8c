/*
 * Animatable float property bound to one slot, index, of a drawable's cornerValues array. The
 * getter returns that slot; the setter writes it and refreshes the drawable and its button. A null
 * array reads as 0 and ignores writes.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;

public final class IndexedFloatProperty extends ViewAndCoroutineUtils {
    public final int index;

    public IndexedFloatProperty(int index) {
        this.index = index;
    }

    @Override
    public float measureValue(Object obj) {
        float[] values = ((AnimatedShapeDrawable) obj).cornerValues;
        if (values != null) {
            return values[this.index];
        }
        return 0.0f;
    }

    @Override
    public void setProgressValue(Object obj, float f) {
        AnimatedShapeDrawable drawable = (AnimatedShapeDrawable) obj;
        float[] values = drawable.cornerValues;
        if (values != null) {
            int i = this.index;
            // Only a changed value triggers any work, so repeated frames with the same value do
            // nothing.
            if (values[i] != f) {
                values[i] = f;
                ButtonCallback callback = drawable.listener;
                if (callback != null) {
                    float cornerSize = drawable.getCornerSize();
                    MaterialButton materialButton = (MaterialButton) callback.target;
                    int[] states = MaterialButton.P;
                    // The corner size is scaled by 0.11 and truncated, so a size of 20 gives 2.
                    // The button's G field is updated, followed by v() and invalidate(), only when
                    // that result differs.
                    int scaled = (int) (cornerSize * 0.11F);
                    if (materialButton.G != scaled) {
                        materialButton.G = scaled;
                        materialButton.v();
                        materialButton.invalidate();
                    }
                }
                drawable.invalidateSelf();
            }
        }
    }
}
