/*
 * Saved view state that adds one boolean to the superclass's saved data, written as the int 1 or
 * 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedFlagState extends AbstractSavedState {
    public static final Parcelable.Creator<SavedFlagState> CREATOR = new StateCreator(2);
    public boolean flag;

    public SavedFlagState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Read after the superclass has consumed its part, matching the write order below; any
        // value other than 1 reads as false.
        this.flag = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.flag ? 1 : 0);
    }

    /**
     * New state wrapping the given super state; flag starts out false.
     */
    public SavedFlagState(Parcelable parcelable) {
        super(parcelable);
    }
}
