package unnamed;

import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * A toggle-group listener that only needs the button id and its new state; the group itself is
 * dropped on the way in.
 */
public interface FilterSelectListener extends MaterialButtonToggleGroup.OnButtonCheckedListener {
    void onCheckedChange(int checkedId, boolean checked);

    @Override
    default void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean checked) {
        onCheckedChange(checkedId, checked);
    }
}
