/*
 * Returns a directory's direct children, one per call to next, then the directory itself, then
 * null. The listing is taken on the first call. If listFiles returns null, listFailed stops
 * further attempts and only the root is returned.
 */
package unnamed;

import java.io.File;

public final class FileIterator extends DirectoryState {
   public File[] children;
   public int index;
   public boolean listFailed;
   public boolean rootVisited;

   public FileIterator(File root) {
      super(root);
   }

   @Override
   public final File next() {
      if (!this.listFailed && this.children == null) {
         File[] listed = this.root.listFiles();
         this.children = listed;
         if (listed == null) {
            this.listFailed = true;
         }
      }

      File[] files = this.children;
      if (files != null && this.index < files.length) {
         files.getClass();
         files = this.children;
         int current = this.index++;
         return files[current];
      } else if (!this.rootVisited) {
         this.rootVisited = true;
         return this.root;
      } else {
         return null;
      }
   }
}
