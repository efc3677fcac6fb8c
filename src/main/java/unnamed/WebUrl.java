/*
 * Value type for a scanned web address that keeps the raw text alongside its extracted host. Two
 * instances are equal only when both strings match.
 */
package unnamed;

public final class WebUrl implements ParsedScan {
   public final String host;
   public final String raw;

   public WebUrl(String raw, String host) {
      this.raw = raw;
      this.host = host;
   }

   public final String getHost() {
      return this.host;
   }

   public final String getRaw() {
      return this.raw;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof WebUrl)) {
         return false;
      } else {
         WebUrl url = (WebUrl)other;
         if (!this.raw.equals(url.raw)) {
            return false;
         } else {
            return this.host.equals(url.host);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Example: raw "a" (hash 97) and host "b" (hash 98) give 97 * 31 + 98 = 3105. Both fields
      // must be non-null or this throws.
      return this.host.hashCode() + this.raw.hashCode() * 31;
   }

   @Override
   public final String toString() {
      return "WebUrl(raw=" + this.raw + ", host=" + this.host + ')';
   }
}
