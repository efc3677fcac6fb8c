/*
 * Map entry for a sorted map that orders entries by their Comparable key. Equality and hashing
 * follow the Map.Entry rules so it can be compared with entries from other maps, while setValue
 * first asks the owning map whether changes are allowed.
 */
package unnamed;

import java.util.Map;

public final class SortedEntry implements Map.Entry, Comparable {
   public final Comparable key;
   public final SortedEntryMap owner;
   public Object value;

   public SortedEntry(SortedEntryMap owner, Comparable key, Object value) {
      this.owner = owner;
      this.key = key;
      this.value = value;
   }

   @Override
   public final int compareTo(Object other) {
      // Compares only keys. A null key here, or an entry that is not a SortedEntry, throws.
      return this.key.compareTo(((SortedEntry)other).key);
   }

   /**
    * Accepts any Map.Entry, with null keys and null values matching only each other.
    */
   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (other instanceof Map.Entry) {
         Map.Entry entry = (Map.Entry)other;
         if (this.key == null) {
            if (entry.getKey() != null) {
               return false;
            }
         } else if (!this.key.equals(entry.getKey())) {
            return false;
         }

         Object ownValue = this.value;
         Object otherValue = entry.getValue();
         if (ownValue == null) {
            return otherValue == null;
         } else {
            return ownValue.equals(otherValue);
         }
      } else {
         return false;
      }
   }

   @Override
   public final Object getKey() {
      return this.key;
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   @Override
   public final int hashCode() {
      int keyHash;
      if (this.key == null) {
         keyHash = 0;
      } else {
         keyHash = this.key.hashCode();
      }

      int valueHash = 0;
      if (this.value != null) {
         valueHash = this.value.hashCode();
      }

      // XOR of the key and value hashes, as Map.Entry requires. Null parts count as 0, so key null
      // with value null hashes to 0.
      return keyHash ^ valueHash;
   }

   @Override
   public final Object setValue(Object value) {
      // If the owner refuses the change by throwing, the value stays as it was.
      this.owner.ensureMutable();
      Object previous = this.value;
      this.value = value;
      return previous;
   }

   @Override
   public final String toString() {
      return this.key + "=" + this.value;
   }
}
