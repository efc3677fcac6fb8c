/*
 * Tracks a walk through an emoji node tree from root, keeping the current node, a state code, the
 * previous code point and an offset.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiPresentationState {
   public EmojiNode current;
   public final EmojiNode root;
   public int state = 1;
   public int previousCodePoint;
   public int offset;
   public EmojiNode pending;

   public EmojiPresentationState(EmojiNode root) {
      this.root = root;
      this.current = root;
   }

   public final boolean isEmojiPresentation() {
      ViewPropertySetter item = this.current.metadata.readItem();
      // A zero offset skips the byte read; otherwise a nonzero byte at that offset in the metadata
      // buffer marks emoji presentation.
      int fieldOffset = item.readShort(6);
      if (fieldOffset != 0 && ((ByteBuffer) item.buffer).get(fieldOffset + item.tagId) != 0) {
         return true;
      } else {
         // 65039 is the emoji presentation selector U+FE0F.
         return this.previousCodePoint == 65039;
      }
   }

   public final void reset() {
      // reset returns to the root and state 1 but keeps previousCodePoint and pending.
      this.state = 1;
      this.current = this.root;
      this.offset = 0;
   }
}
