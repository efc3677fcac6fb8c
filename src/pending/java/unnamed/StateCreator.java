/*
 * A Parcelable creator shared by several saved-state classes, with the type given at construction
 * choosing what is built. Types 1 to 7 map to the named saved states; any other value, including a
 * negative one, maps to PagerSavedState. The loader-free createFromParcel mirrors the loader
 * version but passes a null class loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StateCreator implements Parcelable.ClassLoaderCreator {
   public final int type;
   public StateCreator(int type) {
      this.type = type;
   }

   @Override
   public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
      // Each type number must stay in step with newArray and with the loader-free overload, or
      // restored objects and arrays will not match.
      switch(this.type) {
         case 0:
            // Type 0 restores the shared empty state; the parcel must hold a null super state, and
            // anything else goes to throwIllegalStateMessage.
            Parcelable superState = parcel.readParcelable(loader);
            EmptySavedState state;
            if (superState == null) {
               state = AbstractSavedState.EMPTY;
            } else {
               ThrowHelper.throwIllegalStateMessage("superState must be null");
               state = null;
            }

            return state;
         case 1:
            return new ButtonSavedState(parcel, loader);
         case 2:
            return new CoordinatorSavedState(parcel, loader);
         case 3:
            return new DrawerSavedState(parcel, loader);
         case 4:
            return new RecyclerSavedState(parcel, loader);
         case 5:
            return new SlidingPaneSavedState(parcel, loader);
         case 6:
            return new ToolbarSavedState(parcel, loader);
         case 7:
            return new SearchSavedState(parcel, loader);
         default:
            return new PagerSavedState(parcel, loader);
      }
   }

   @Override
   public final Object[] newArray(int size) {
      switch(this.type) {
         case 0:
            // Arrays for type 0 use the AbstractSavedState element type; the other cases follow
            // the same order as createFromParcel.
            return new AbstractSavedState[size];
         case 1:
            return new ButtonSavedState[size];
         case 2:
            return new CoordinatorSavedState[size];
         case 3:
            return new DrawerSavedState[size];
         case 4:
            return new RecyclerSavedState[size];
         case 5:
            return new SlidingPaneSavedState[size];
         case 6:
            return new ToolbarSavedState[size];
         case 7:
            return new SearchSavedState[size];
         default:
            return new PagerSavedState[size];
      }
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int type = this.type;
      EmptySavedState state = null;
      Parcelable superState;
      switch(type) {
         case 0:
            // Same as the loader version, with null passed as the loader to readParcelable and to
            // each constructor.
            superState = parcel.readParcelable((ClassLoader)null);
            if (superState == null) {
               state = AbstractSavedState.EMPTY;
            } else {
               ThrowHelper.throwIllegalStateMessage("superState must be null");
            }

            return state;
         case 1:
            return new ButtonSavedState(parcel, (ClassLoader)null);
         case 2:
            return new CoordinatorSavedState(parcel, (ClassLoader)null);
         case 3:
            return new DrawerSavedState(parcel, (ClassLoader)null);
         case 4:
            return new RecyclerSavedState(parcel, (ClassLoader)null);
         case 5:
            return new SlidingPaneSavedState(parcel, (ClassLoader)null);
         case 6:
            return new ToolbarSavedState(parcel, (ClassLoader)null);
         case 7:
            return new SearchSavedState(parcel, (ClassLoader)null);
         default:
            return new PagerSavedState(parcel, (ClassLoader)null);
      }
   }
}
