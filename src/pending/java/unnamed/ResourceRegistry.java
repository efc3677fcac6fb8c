/*
 * Keeps media resources and releases each one in insertion order, then empties the map.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class ResourceRegistry {
   public final LinkedHashMap entries = new LinkedHashMap<>();

   public final void releaseAll() {
      LinkedHashMap map = this.entries;
      for (MediaResource resource : (Collection<MediaResource>) map.values()) {
         // A release that throws stops the loop before clear runs.
         resource.release();
      }

      map.clear();
   }
}
