/*
 * A value type that wraps a raw scanned string; equality, hash code and the Text(raw=...) form all
 * depend only on raw.
 */
package unnamed;

public final class ScanResult implements ParsedScan {
   public final String raw;

   public ScanResult(String raw) {
      this.raw = raw;
   }

   public final String getRaw() {
      return this.raw;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ScanResult) {
            ScanResult result = (ScanResult)other;
            // Two results are equal exactly when their raw strings are equal, which keeps equals
            // consistent with hashCode.
            return this.raw.equals(result.raw);
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return this.raw.hashCode();
   }

   @Override
   public final String toString() {
      return StringFormatter.concat("Text(raw=", this.raw, ")");
   }
}
