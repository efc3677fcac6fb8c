/*
 * Immutable value holding a page's title, HTML content and URL. Equality, hashing and the readable
 * string are all built from these three fields.
 */
package unnamed;

public final class ArticleData {
    public final String title;
    public final String contentHtml;
    public final String url;

    public ArticleData(String str, String str2, String str3) {
        this.title = str;
        this.contentHtml = str2;
        this.url = str3;
    }

    /**
     * Compares all three fields by value. Every field must be non-null, because equals is called
     * directly on this object's own fields.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ArticleData) && this.title.equals(((ArticleData) obj).title) && this.contentHtml.equals(((ArticleData) obj).contentHtml) && this.url.equals(((ArticleData) obj).url);
        }
        return true;
    }

    /**
     * Folds the fields in declaration order with multiplier 31, so two equal articles always hash
     * alike.
     */
    public final int hashCode() {
        int result = this.title.hashCode() * 31;
        result = DataClassHelper.hashField(this.contentHtml, result, 31);
        return this.url.hashCode() + result;
    }

    public final String toString() {
        return StringBuilderHelper.finish(StringBuilderHelper.builderOf("Article(title=", this.title, ", contentHtml=", this.contentHtml, ", url="), this.url, ")");
    }
}
