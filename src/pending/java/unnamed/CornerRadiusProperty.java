/*
 * Float property adapter for MaterialButton whose setter and getter call the button's static
 * helpers b and a.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;

public final class CornerRadiusProperty extends ViewAndCoroutineUtils {
    @Override
    public final void setProgressValue(Object obj, float f) {
        MaterialButton.b((MaterialButton) obj, f);
    }

    @Override
    public final float measureValue(Object obj) {
        return MaterialButton.a((MaterialButton) obj);
    }
}
