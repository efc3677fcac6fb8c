/*
 * A job node that decides at construction whether it sits under a root. After attaching to the
 * parent, it reads its own state field with a volatile read. If that field holds a ParentLink, it
 * climbs the parent chain until some job reports isRoot(). isRoot ends true if such an ancestor
 * exists and false once the chain ends; isLeaf always returns true.
 */
package unnamed;

import sun.misc.Unsafe;

public class RootTracker extends ActiveJob {
   public final boolean isRoot;

   public RootTracker(JobHandle parent) {
      super(true);
      boolean root = true;
      this.attach(parent);
      Unsafe unsafe = UnsafeHolder.unsafe;
      long offset = ActiveJob.stateOffset;
      ParentHandle handle = (ParentHandle)unsafe.getObjectVolatile(this, offset);
      JobNode link;
      if (handle instanceof ParentLink) {
         link = (ParentLink)handle;
      } else {
         link = null;
      }

      if (link != null) {
         ActiveJob job = link.getParent();
         // walk up the parent links until a job reports isRoot()
         while (true) {
            if (job.isRoot()) {
               this.isRoot = root;
               return;
            }

            ParentHandle parentHandle = (ParentHandle)UnsafeHolder.unsafe.getObjectVolatile(job, offset);
            JobNode parentLink;
            if (parentHandle instanceof ParentLink) {
               parentLink = (ParentLink)parentHandle;
            } else {
               parentLink = null;
            }

            // A job whose state is not a ParentLink has no further parent, so the climb stops and
            // isRoot becomes false.
            if (parentLink == null) {
               break;
            }

            job = parentLink.getParent();
         }
      }

      root = false;
      this.isRoot = root;
   }

   @Override
   public final boolean isRoot() {
      return this.isRoot;
   }

   @Override
   public final boolean isLeaf() {
      return true;
   }
}
