/*
 * Holds button tint settings for a compound button or checked text view, applies them to its
 * drawable, and reads the button drawable and tint from XML attributes. The has-flags record
 * whether a tint list or mode was set, so applying does nothing until one of them is true. The
 * apply methods mutate the drawable before tinting, so the tint does not spread to other drawables
 * sharing the same constant state.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.WeakHashMap;

public final class CompoundButtonTintHelper {
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    public boolean hasButtonTintList = false;
    public boolean hasButtonTintMode = false;
    public boolean mSkipTint;
    public final TextView view;

    public CompoundButtonTintHelper(TextView view) {
        this.view = view;
    }

    /**
     * Casts the view to CompoundButton, so calling this on a view of another type throws
     * ClassCastException; the tinted drawable is set back on the button afterwards.
     */
    public void applyButtonTint() {
        CompoundButton compoundButton = (CompoundButton) this.view;
        Drawable buttonDrawable = compoundButton.getButtonDrawable();
        if (buttonDrawable != null && (this.hasButtonTintList || this.hasButtonTintMode)) {
            Drawable r = buttonDrawable.mutate();
            if (this.hasButtonTintList) {
                r.setTintList(this.buttonTintList);
            }
            if (this.hasButtonTintMode) {
                r.setTintMode(this.buttonTintMode);
            }
            // A stateful drawable is given the button's current drawable state, so its checked or
            // pressed look is correct at once.
            if (r.isStateful()) {
                r.setState(compoundButton.getDrawableState());
            }
            compoundButton.setButtonDrawable(r);
        }
    }

    /**
     * Same steps as applyButtonTint, but on the check mark of an AppCheckedTextView.
     */
    public void applyCheckMarkTint() {
        AppCheckedTextView view = (AppCheckedTextView) this.view;
        Drawable checkMarkDrawable = view.getCheckMarkDrawable();
        if (checkMarkDrawable != null && (this.hasButtonTintList || this.hasButtonTintMode)) {
            Drawable r = checkMarkDrawable.mutate();
            if (this.hasButtonTintList) {
                r.setTintList(this.buttonTintList);
            }
            if (this.hasButtonTintMode) {
                r.setTintMode(this.buttonTintMode);
            }
            if (r.isStateful()) {
                r.setState(view.getDrawableState());
            }
            view.setCheckMarkDrawable(r);
        }
    }

    public void loadFromAttributes(AttributeSet attr, int defStyleAttr) {
        CompoundButton compoundButton = (CompoundButton) this.view;
        Context context = compoundButton.getContext();
        int[] styleable = StyleableAttrs.COMPOUND_BUTTON;
        // The styled attributes must be recycled, which the finally block does even when a setter
        // throws.
        StyledAttributes attributes = StyledAttributes.obtain(defStyleAttr, 0, context, attr, styleable);
        TypedArray array = (TypedArray) attributes.array;
        Context viewContext = compoundButton.getContext();
        TypedArray savedArray = (TypedArray) attributes.array;
        WeakHashMap viewMap = ViewCompatCache.viewMap;
        // Records the resolved attribute data on the view before any value is read.
        ViewCompatImpl.saveAttributeData(compoundButton, viewContext, styleable, attr, savedArray, defStyleAttr, 0);
        try {
            // Labeled block: once the drawable at index 1 loads, the break skips index 0; a
            // missing resource at index 1 falls through to index 0.
            drawableSet: {
                if (array.hasValue(1)) {
                    int resourceId = array.getResourceId(1, 0);
                    // A resource id of 0 means none was given, so nothing is set.
                    if (resourceId != 0) {
                        try {
                            compoundButton.setButtonDrawable(FontCallback.getDrawable(compoundButton.getContext(), resourceId));
                            break drawableSet;
                        } catch (Resources.NotFoundException e) {
                            // fall back to the plain button attribute below
                        }
                    }
                }
                if (array.hasValue(0)) {
                    int resourceId = array.getResourceId(0, 0);
                    if (resourceId != 0) {
                        compoundButton.setButtonDrawable(FontCallback.getDrawable(compoundButton.getContext(), resourceId));
                    }
                }
            }
            if (array.hasValue(2)) {
                compoundButton.setButtonTintList(attributes.getColorStateList(2));
            }
            if (array.hasValue(3)) {
                // Passes -1 as the default when the attribute holds no int and null as the
                // fallback mode for the parser.
                compoundButton.setButtonTintMode(DrawableUtils.parseTintMode(array.getInt(3, -1), null));
            }
        } finally {
            attributes.recycle();
        }
    }
}
