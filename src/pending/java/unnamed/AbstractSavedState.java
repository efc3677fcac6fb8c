/*
 * Base for saved view state written to a Parcel that wraps a parent state. EMPTY stands for "no
 * parent state" in two directions: it is turned into a null field when passed in, and a null read
 * from a parcel is turned into EMPTY.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbstractSavedState implements Parcelable {
   /**
    * Sentinel shared by every subclass. Its identity, not its contents, is what the constructors
    * test.
    */
   public static final EmptySavedState EMPTY;
   public static final Parcelable.Creator<AbstractSavedState> CREATOR = new StateCreator(0);
   public final Parcelable superState;

   static {
      EMPTY = new EmptySavedState();
   }

   /**
    * Null is rejected, so callers with no parent state must pass EMPTY. That value is then stored
    * as null.
    */
   public AbstractSavedState(Parcelable superState) {
      if (superState == null) {
         RuntimeDivisions.throwIllegalArgument("superState must not be null");
         throw null;
      } else {
         if (superState == EMPTY) {
            superState = null;
         }

         this.superState = superState;
      }
   }

   public AbstractSavedState() {
      this.superState = null;
   }

   /**
    * The parcel path never leaves the field null: a missing parent comes back as EMPTY.
    */
   public AbstractSavedState(Parcel parcel, ClassLoader loader) {
      Parcelable state = parcel.readParcelable(loader);
      if (state == null) {
         state = EMPTY;
      }

      this.superState = state;
   }

   public final Parcelable getSuperState() {
      return this.superState;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeParcelable(this.superState, flags);
   }
}
