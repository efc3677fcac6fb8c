/*
 * Holds one bookmark as an immutable value: id, URL, title, optional folder, position, update time
 * and a deleted flag, with equals and hashCode over all seven fields. The short constructor and
 * copy take an int mask whose set bits pick defaults or existing values in place of arguments.
 */
package unnamed;

public final class BookmarkEntity {
    public final String id;
    public final String url;
    public final String title;

    public final String folderId;
    public final int position;
    public final long updatedAt;
    public final boolean deleted;

    /**
     * id, url and title must be non-null, checked in that order, else a NullPointerException names
     * the field; folderId may be null.
     */
    public BookmarkEntity(String id, String url, String title, String folderId, int position, long updatedAt, boolean deleted) {
        if (id instanceof String) {
            if (url instanceof String) {
                if (title instanceof String) {
                    this.id = id;
                    this.url = url;
                    this.title = title;
                    this.folderId = folderId;
                    this.position = position;
                    this.updatedAt = updatedAt;
                    this.deleted = deleted;
                    return;
                }
                throw new NullPointerException("title");
            }
            throw new NullPointerException("url");
        }
        throw new NullPointerException("id");
    }

    public BookmarkEntity(String id, String url, String title, String parentFolderId, int count, int mask) {
        // Bit 8 sets the folder to null and bit 16 sets position 0; the time is now and deleted is
        // false. Example: mask 24 gives a bookmark with no folder at position 0.
        this(id, url, title, (mask & 8) != 0 ? null : parentFolderId, (mask & 16) != 0 ? 0 : count, System.currentTimeMillis(), false);
    }

    /**
     * Builds a changed copy: id, url, folder and position carry over and updatedAt becomes
     * writeServerTime. Bit 4 keeps the old title instead of the argument; without bit 64 the copy
     * is marked deleted. Example: i = 68 keeps title and flag and only restamps the time, while i
     * = 4 gives a deleted copy with the old title.
     */
    public static BookmarkEntity copy(BookmarkEntity thisValue, String title, long writeServerTime, int i) {
        String copiedId = thisValue.id;
        String url = thisValue.url;
        String copiedTitle = (i & 4) != 0 ? thisValue.title : title;
        String folderId = thisValue.folderId;
        int position = thisValue.position;
        boolean deleted = (i & 64) != 0 ? thisValue.deleted : true;

        if (copiedId instanceof String) {
            if (url instanceof String) {
                if (copiedTitle instanceof String) {
                    return new BookmarkEntity(copiedId, url, copiedTitle, folderId, position, writeServerTime, deleted);
                }
                throw new NullPointerException("title");
            }
            throw new NullPointerException("url");
        }
        throw new NullPointerException("id");
    }

    public final boolean getDeleted() {
        return this.deleted;
    }

    public final String getFolderId() {
        return this.folderId;
    }

    public final String getId() {
        return this.id;
    }

    public final int getPosition() {
        return this.position;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookmarkEntity)) {
            return false;
        }
        BookmarkEntity bookmarkEntity = (BookmarkEntity) obj;
        return ObjectUtils.areEqual(this.id, bookmarkEntity.id) && ObjectUtils.areEqual(this.url, bookmarkEntity.url) && ObjectUtils.areEqual(this.title, bookmarkEntity.title) && ObjectUtils.areEqual(this.folderId, bookmarkEntity.folderId) && this.position == bookmarkEntity.position && this.updatedAt == bookmarkEntity.updatedAt && this.deleted == bookmarkEntity.deleted;
    }

    public final String getTitle() {
        return this.title;
    }

    public final long getUpdatedAt() {
        return this.updatedAt;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public final int hashCode() {
        // Folds id, url, title, folder, position, time and deleted flag in equals order with
        // multiplier 31, a null folder counting 0, so equal bookmarks hash alike.
        int titleHash = StringFormatter.hashInto(this.title, StringFormatter.hashInto(this.url, this.id.hashCode() * 31, 31), 31);
        String folder = this.folderId;
        int positionHash = HashUtils.hashInt(this.position, (titleHash + (folder == null ? 0 : folder.hashCode())) * 31, 31);
        int updatedHash = HashUtils.hashLong(this.updatedAt, positionHash, 31);
        return Boolean.hashCode(this.deleted) + updatedHash;
    }

    @Override
    public final String toString() {
        String id = this.id;
        String url = this.url;
        String title = this.title;
        String folderId = this.folderId;
        return "BookmarkEntity(id=" + id + ", url=" + url + ", title=" + title + ", folderId=" + folderId + ", position=" + this.position + ", updatedAt=" + this.updatedAt + ", deleted=" + this.deleted + ")";
    }
}
