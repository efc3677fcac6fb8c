/*
 * Immutable value type for one bookmark in a browser backup, with value equality, hashing and a
 * readable string built over all five fields.
 */
package unnamed;

/**
 * 书签模型
 *
 * 1. id：书签编号
 * 2. url：网页地址
 * 3. title：网页标题
 * 4. folderId：所在文件夹的编号，可以为空
 * 5. position：排序位置
 */
public final class BrowserBackupBookmark {
    public final String id;
    public final String url;
    public final String title;
    public final String folderId;
    public final int position;

    public BrowserBackupBookmark(String id, String url, String title, String folderId, int position) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.folderId = folderId;
        this.position = position;
    }

    /**
     * Two bookmarks are equal only when id, url, title, folder id and position all match, checked
     * in that order.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BrowserBackupBookmark)) {
            return false;
        }
        BrowserBackupBookmark other = (BrowserBackupBookmark) o;
        if (!Equality.areEqual(id, other.id)) {
            return false;
        }
        if (!Equality.areEqual(url, other.url)) {
            return false;
        }
        if (!Equality.areEqual(title, other.title)) {
            return false;
        }
        if (!Equality.areEqual(folderId, other.folderId)) {
            return false;
        }
        return position == other.position;
    }

    @Override
    public final int hashCode() {
        // The id is hashed directly, so a null id throws here, while a null folderId adds 0 before
        // the running value is multiplied by 31; position is added last without a multiplier.
        int result = id.hashCode() * 31;
        result = DataClassHelper.hashStep(url, result, 31);
        result = DataClassHelper.hashStep(title, result, 31);
        result = (result + (folderId == null ? 0 : folderId.hashCode())) * 31;
        return Integer.hashCode(position) + result;
    }

    @Override
    public final String toString() {
        // Output reads like BrowserBackupBookmark(id=a, url=b, title=c, folderId=f, position=2).
        StringBuilder builder = BuilderFactory.start("BrowserBackupBookmark(id=", id, ", url=", url, ", title=");
        DataClassHelper.appendAll(builder, title, ", folderId=", folderId, ", position=");
        return builder.append(position).append(")").toString();
    }
}
