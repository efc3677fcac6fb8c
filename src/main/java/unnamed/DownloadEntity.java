/*
 * Immutable holder of one downloads row: the constructor sets every field once, and each one can
 * be read directly or through its same-named accessor. The state is kept as text rather than as
 * the enum. byteCount is a boxed Long, so it can be absent.
 */
package unnamed;

/**
 * One row of the Room table `downloads`. byteCount and failureReason may be null; totalBytes is
 * -1 while the size is unknown.
 */
public final class DownloadEntity {
    public final String id;
    public final String url;
    public final String fileName;
    public final String mimeType;
    public final String localUri;
    /**
     * Boxed so the column can hold null; callers must check before unboxing.
     */
    public final Long byteCount;
    public final long createdAt;
    /**
     * The name of a DownloadState, e.g. "CANCELLED" as DownloadActionCoroutine writes it.
     */
    public final String state;
    public final long downloadedBytes;
    /**
     * DownloadCallback fills this from the response's content length, and once a download
     * completes it falls back to the bytes actually read.
     */
    public final long totalBytes;
    public final String failureReason;
    public final long updatedAt;
    /**
     * True only when the server advertised byte ranges on the response that started the download.
     */
    public final boolean resumeSupported;

    public DownloadEntity(String id, String url, String fileName, String mimeType, String localUri, Long byteCount, long createdAt, String state, long downloadedBytes, long totalBytes, String failureReason, long updatedAt, boolean resumeSupported) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.localUri = localUri;
        this.byteCount = byteCount;
        this.createdAt = createdAt;
        this.state = state;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.failureReason = failureReason;
        this.updatedAt = updatedAt;
        this.resumeSupported = resumeSupported;
    }

    // Accessors in the form the insert adapter calls.
    public final String id() {
        return this.id;
    }

    public final String url() {
        return this.url;
    }

    public final String fileName() {
        return this.fileName;
    }

    public final String mimeType() {
        return this.mimeType;
    }

    public final String localUri() {
        return this.localUri;
    }

    /**
     * May return null; unboxing the result to a long without a check throws.
     */
    public final Long byteCount() {
        return this.byteCount;
    }

    public final long createdAt() {
        return this.createdAt;
    }

    public final String state() {
        return this.state;
    }

    public final long downloadedBytes() {
        return this.downloadedBytes;
    }

    public final long totalBytes() {
        return this.totalBytes;
    }

    public final String failureReason() {
        return this.failureReason;
    }

    public final long updatedAt() {
        return this.updatedAt;
    }

    public final boolean resumeSupported() {
        return this.resumeSupported;
    }
}
