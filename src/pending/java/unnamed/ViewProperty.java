/*
 * Maps an integer id to one View property so shared animation code can write and read it: 0 is
 * alpha, 1 is scaleX, 2 is scaleY, 3 is rotation, 4 is rotationX, and any other id is rotationY.
 * setProgressValue writes the float, and measureValue reads it back with the same mapping.
 */
package unnamed;

import android.view.View;

public final class ViewProperty extends ViewAndCoroutineUtils {
    public final int propertyId;

    /**
     * propertyId is final, so one instance always drives the same property.
     */
    public ViewProperty(int propertyId) {
        super();
        this.propertyId = propertyId;
    }

    /**
     * The target must be a View; any other object fails the cast with a ClassCastException.
     */
    @Override
    public final void setProgressValue(Object target, float value) {
        switch (propertyId) {
            case 0: {
                View view = (View) target;
                view.setAlpha(value);
                break;
            }
            case 1: {
                View view = (View) target;
                view.setScaleX(value);
                break;
            }
            case 2: {
                View view = (View) target;
                view.setScaleY(value);
                break;
            }
            case 3: {
                View view = (View) target;
                view.setRotation(value);
                break;
            }
            case 4: {
                View view = (View) target;
                view.setRotationX(value);
                break;
            }
            // Every id outside 0 to 4 lands here, so 7 or -1 both set rotationY.
            default: {
                View view = (View) target;
                view.setRotationY(value);
                break;
            }
        }
    }

    @Override
    public final float measureValue(Object target) {
        switch (propertyId) {
            case 0: {
                View view = (View) target;
                return view.getAlpha();
            }
            case 1: {
                View view = (View) target;
                return view.getScaleX();
            }
            case 2: {
                View view = (View) target;
                return view.getScaleY();
            }
            case 3: {
                View view = (View) target;
                return view.getRotation();
            }
            case 4: {
                View view = (View) target;
                return view.getRotationX();
            }
            // Mirrors the setter's default, so an id outside 0 to 4 reads rotationY.
            default: {
                View view = (View) target;
                return view.getRotationY();
            }
        }
    }
}
