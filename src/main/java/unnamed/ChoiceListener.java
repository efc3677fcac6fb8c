package unnamed;

import android.content.DialogInterface;

/** Keeps the link menu customisation's boxes in checked, which the save button then reads. */
public final class ChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checked;

    public ChoiceListener(boolean[] checked) {
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
}
