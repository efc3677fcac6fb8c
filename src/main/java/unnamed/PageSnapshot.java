/*
 * Immutable capture of a loaded page: document id, URL, origin, title, visible text and element
 * list. It is compared, hashed and printed by all six fields.
 */
package unnamed;

import java.util.List;

public final class PageSnapshot {
    public final String documentId;
    public final String url;
    public final String origin;
    public final String title;
    public final String visibleText;
    /**
     * Compared with List.equals, so the same elements in a different order make two snapshots
     * unequal.
     */
    public final List elements;

    public PageSnapshot(String documentId, String url, String origin, String title, String visibleText, List elements) {
        this.documentId = documentId;
        this.url = url;
        this.origin = origin;
        this.title = title;
        this.visibleText = visibleText;
        this.elements = elements;
    }

    /**
     * Every field must be non-null, since each one is dereferenced directly. The identity check
     * lets a snapshot match itself without any field comparisons.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PageSnapshot) && this.documentId.equals(((PageSnapshot) obj).documentId) && this.url.equals(((PageSnapshot) obj).url) && this.origin.equals(((PageSnapshot) obj).origin) && this.title.equals(((PageSnapshot) obj).title) && this.visibleText.equals(((PageSnapshot) obj).visibleText) && this.elements.equals(((PageSnapshot) obj).elements);
        }
        return true;
    }

    /**
     * Combines the fields in declaration order with multiplier 31, consistent with equals, so
     * equal snapshots hash alike.
     */
    public final int hashCode() {
        int result = this.documentId.hashCode() * 31;
        result = DataClassHelper.hashField(this.url, result, 31);
        result = DataClassHelper.hashField(this.origin, result, 31);
        result = DataClassHelper.hashField(this.title, result, 31);
        result = DataClassHelper.hashField(this.visibleText, result, 31);
        return this.elements.hashCode() + result;
    }

    /**
     * Builds "PageSnapshot(documentId=..., url=..., ..., elements=...)" across three helper steps;
     * the labels must stay in field order for the output to read correctly.
     */
    public final String toString() {
        StringBuilder sb = StringBuilderHelper.builderOf("PageSnapshot(documentId=", this.documentId, ", url=", this.url, ", origin=");
        DataClassHelper.appendFields(sb, this.origin, ", title=", this.title, ", visibleText=");
        return sb.append(this.visibleText).append(", elements=").append(this.elements).append(")").toString();
    }
}
