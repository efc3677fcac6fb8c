/*
 * Immutable record of one stored login for an origin. Value equality covers all eight fields, with
 * lastUsedAt optional.
 */
package unnamed;

public final class SavedCredential {
   public final long createdAt;
   public final String displayName;
   public final String id;
   public final Long lastUsedAt;
   public final String origin;
   public final String password;
   public final long updatedAt;
   public final String username;

   /**
    * Only id, origin and displayName get the getClass() null check. Username, password and
    * lastUsedAt are stored as given.
    */
   public SavedCredential(String id, String origin, String displayName, String username, String password, long createdAt, long updatedAt, Long lastUsedAt) {
      id.getClass();
      origin.getClass();
      displayName.getClass();
      this.id = id;
      this.origin = origin;
      this.displayName = displayName;
      this.username = username;
      this.password = password;
      this.createdAt = createdAt;
      this.updatedAt = updatedAt;
      this.lastUsedAt = lastUsedAt;
   }

   public final String getOrigin() {
      return this.origin;
   }

   public final String getPassword() {
      return this.password;
   }

   public final String getUsername() {
      return this.username;
   }

   /**
    * Username and password are compared with equals on this object's values. lastUsedAt uses the
    * null-tolerant helper, so two null timestamps match.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SavedCredential)) {
         return false;
      } else {
         SavedCredential credential = (SavedCredential)other;
         if (!ObjectUtils.areEqual(this.id, credential.id)) {
            return false;
         } else if (!ObjectUtils.areEqual(this.origin, credential.origin)) {
            return false;
         } else if (!ObjectUtils.areEqual(this.displayName, credential.displayName)) {
            return false;
         } else if (!this.username.equals(credential.username)) {
            return false;
         } else if (!this.password.equals(credential.password)) {
            return false;
         } else if (this.createdAt != credential.createdAt) {
            return false;
         } else if (this.updatedAt != credential.updatedAt) {
            return false;
         } else {
            return ObjectUtils.areEqual(this.lastUsedAt, credential.lastUsedAt);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Each field is folded in with multiplier 31 through the helpers. lastUsedAt is added last
      // and gives 0 when null, so a credential never used hashes the same as one whose last-use
      // hash is 0.
      int hash = this.id.hashCode() * 31;
      hash = HashUtil.hashStep(this.origin, hash, 31);
      hash = HashUtil.hashStep(this.displayName, hash, 31);
      hash = HashUtil.hashStep(this.username, hash, 31);
      hash = HashUtil.hashStep(this.password, hash, 31);
      hash = HashUtils.hashLong(this.createdAt, hash, 31);
      hash = HashUtils.hashLong(this.updatedAt, hash, 31);
      Long lastUsed = this.lastUsedAt;
      int lastUsedHash;
      if (lastUsed == null) {
         lastUsedHash = 0;
      } else {
         lastUsedHash = lastUsed.hashCode();
      }

      return hash + lastUsedHash;
   }

   @Override
   public final String toString() {
      // Lists all eight fields in constructor order. The helper on the next line appends
      // displayName, username and the password label.
      StringBuilder builder = StringFormatter.startBuilder("SavedCredential(id=", this.id, ", origin=", this.origin, ", displayName=");
      HashUtil.appendPairs(builder, this.displayName, ", username=", this.username, ", password=");
      builder.append(this.password);
      builder.append(", createdAt=");
      builder.append(this.createdAt);
      builder.append(", updatedAt=");
      builder.append(this.updatedAt);
      builder.append(", lastUsedAt=");
      builder.append(this.lastUsedAt);
      builder.append(")");
      return builder.toString();
   }
}
