/*
 * Immutable value record for one agent conversation: its id, title, authorization mode, unread
 * count and two timestamps. Equality and hashing cover all six fields, so two instances match only
 * when every field matches.
 */
package unnamed;

public final class AgentConversationState {
   public final String authorization;
   public final String id;
   public final long lastViewedAt;
   public final String title;
   public final int unreadCount;
   public final long updatedAt;

   /**
    * The getClass() calls throw NullPointerException right away when id, title or authorization is
    * null, so those three fields are never null afterwards.
    */
   public AgentConversationState(String id, String title, String authorization, int unreadCount, long updatedAt, long lastViewedAt) {
      id.getClass();
      title.getClass();
      authorization.getClass();
      this.id = id;
      this.title = title;
      this.authorization = authorization;
      this.unreadCount = unreadCount;
      this.updatedAt = updatedAt;
      this.lastViewedAt = lastViewedAt;
   }

   /**
    * Compares the three strings first, then the int and the two longs. A difference in
    * lastViewedAt alone is enough to make two states unequal.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AgentConversationState)) {
         return false;
      } else {
         AgentConversationState state = (AgentConversationState)other;
         if (!ObjectUtils.areEqual(this.id, state.id)) {
            return false;
         } else if (!ObjectUtils.areEqual(this.title, state.title)) {
            return false;
         } else if (!ObjectUtils.areEqual(this.authorization, state.authorization)) {
            return false;
         } else if (this.unreadCount != state.unreadCount) {
            return false;
         } else if (this.updatedAt != state.updatedAt) {
            return false;
         } else {
            return this.lastViewedAt == state.lastViewedAt;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Starts from id's hash times 31 and folds in each later field through the helpers.
      // lastViewedAt's Long.hashCode is added last with no further multiply. This relies on the
      // non-null checks in the constructor for id.
      int hash = this.id.hashCode() * 31;
      hash = HashUtil.hashStep(this.title, hash, 31);
      hash = HashUtil.hashStep(this.authorization, hash, 31);
      hash = HashUtils.hashInt(this.unreadCount, hash, 31);
      hash = HashUtils.hashLong(this.updatedAt, hash, 31);
      return Long.hashCode(this.lastViewedAt) + hash;
   }

   @Override
   public final String toString() {
      // The builder helper writes the first pair and the authorization label. The remaining fields
      // follow in constructor order.
      StringBuilder builder = StringFormatter.startBuilder("AgentConversationState(id=", this.id, ", title=", this.title, ", authorization=");
      builder.append(this.authorization);
      builder.append(", unreadCount=");
      builder.append(this.unreadCount);
      builder.append(", updatedAt=");
      builder.append(this.updatedAt);
      builder.append(", lastViewedAt=");
      builder.append(this.lastViewedAt);
      builder.append(")");
      return builder.toString();
   }
}
