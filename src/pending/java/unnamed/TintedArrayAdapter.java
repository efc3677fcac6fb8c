/*
 * Array adapter for a dropdown's rows. It marks the row whose text equals the owner's current text
 * with the owner's highlight color. updateColors derives two color state lists from the owner's
 * dropdownColors and highlightColor. getView uses them to build that row's background, wrapping
 * the color in a ripple when pressed colors exist. The lists are snapshots, so a change to the
 * owner's colors shows only after updateColors runs again.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.material.focus.FocusRingDrawable;

public final class TintedArrayAdapter extends ArrayAdapter {

    public ColorStateList backgroundColors;
    public ColorStateList rippleColors;
    public final DropdownTextView owner;

    public TintedArrayAdapter(DropdownTextView owner, Context context,
                              int resource, String[] objects) {
        super(context, resource, objects);
        this.owner = owner;
        // Colors are computed in the constructor so they are in place before the first getView.
        updateColors();
    }

    public final void updateColors() {
        DropdownTextView o = this.owner;
        ColorStateList menuTextColors = o.dropdownColors;
        // Build the pressed-state ripple colors from the dropdown colors
        ColorStateList rippleTint = null;
        // The ripple list maps the pressed state to the dropdown's pressed color and every other
        // state to 0, a transparent color. With no dropdown colors it stays null, and the row gets
        // a plain color instead of a ripple.
        if (menuTextColors != null) {
            int pressedColor = menuTextColors.getColorForState(
                    new int[]{android.R.attr.state_pressed}, 0);
            rippleTint = new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                    new int[]{pressedColor, 0}
            );
        }
        this.rippleColors = rippleTint;

        // Without a highlight color or dropdown colors there is no background list.
        if (this.owner.highlightColor != 0 && this.owner.dropdownColors != null) {
            int selectedColor = this.owner.dropdownColors.getColorForState(
                    new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed}, 0);
            int hoveredColor = this.owner.dropdownColors.getColorForState(
                    new int[]{android.R.attr.state_hovered, -android.R.attr.state_pressed}, 0);
            // alpha holds the owner's highlightColor. It is the fallback entry and the second
            // argument to each composite call for the selected and hovered states, both taken with
            // pressed excluded.
            int alpha = this.owner.highlightColor;
            this.backgroundColors = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed},
                            new int[]{android.R.attr.state_hovered, -android.R.attr.state_pressed},
                            new int[]{}
                    },
                    new int[]{
                            CamArgbConverter.composite(selectedColor, alpha),
                            CamArgbConverter.composite(hoveredColor, alpha),
                            alpha
                    }
            );
        } else {
            this.backgroundColors = null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView textView) {
            Drawable endDrawable = null;
            DropdownTextView o = this.owner;
            // Only the row matching the owner's current text gets a background, and only when the
            // highlight color is non-zero.
            if (o.getText().toString().contentEquals(textView.getText()) && o.highlightColor != 0) {
                ColorDrawable solidColor = new ColorDrawable(o.highlightColor);
                if (this.rippleColors != null) {
                    solidColor.setTintList(this.backgroundColors);
                    RippleDrawable ripple = new RippleDrawable(this.rippleColors, solidColor, null);
                    FocusRingDrawable focusRing = FocusRingDrawable.f(this.getContext(), ripple, null);
                    // When FocusRingDrawable.f returns a drawable, the owner's focusRingState
                    // array is assigned into it; the ripple, not that result, becomes the
                    // background.
                    if (focusRing != null) {
                        int[] highlightIndices = o.focusRingState;
                        focusRing.q.x = highlightIndices;
                    }
                    endDrawable = ripple;
                } else {
                    endDrawable = solidColor;
                }
            }
            // Every other row gets a null background. This matters because convertView rows are
            // reused and would otherwise keep an earlier highlight.
            textView.setBackground(endDrawable);
        }
        return view;
    }
}
