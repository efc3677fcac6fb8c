/*
 * Carries an error shown as a Card: an id that getId reports, a title and detail that must be
 * non-null, optional diagnostics and a retryable flag. Equality and hashing cover all five fields.
 */
package unnamed;

public final class ErrorCard extends Card {
  public final String id;
  public final String title;
  public final String detail;
  public final String diagnostics;
  public final boolean retryable;

  public ErrorCard(String id, String title, String detail, String diagnostics, boolean retryable) {
    super();
    // These getClass calls throw NullPointerException on a null id, title or detail. diagnostics
    // alone may be null, which is why hashCode guards only it.
    id.getClass();
    title.getClass();
    detail.getClass();
    this.id = id;
    this.title = title;
    this.detail = detail;
    this.diagnostics = diagnostics;
    this.retryable = retryable;
  }

  @Override
  public final String getId() {
    return id;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof ErrorCard)) return false;
    ErrorCard that = (ErrorCard) other;
    if (!ObjectUtils.areEqual(id, that.id)) return false;
    if (!ObjectUtils.areEqual(title, that.title)) return false;
    if (!ObjectUtils.areEqual(detail, that.detail)) return false;
    if (!ObjectUtils.areEqual(diagnostics, that.diagnostics)) return false;
    return retryable == that.retryable;
  }

  @Override
  public final int hashCode() {
    int h = id.hashCode();
    h = h * 31 + title.hashCode();
    h = h * 31 + detail.hashCode();
    h = h * 31 + (diagnostics == null ? 0 : diagnostics.hashCode());
    // Boolean.hashCode adds 1231 for true or 1237 for false as the last term.
    return h * 31 + Boolean.hashCode(retryable);
  }

  @Override
  public final String toString() {
    return "ErrorCard(id=" + id + ", title=" + title + ", detail=" + detail + ", diagnostics=" + diagnostics + ", retryable=" + retryable + ')';
  }
}
