/*
 * Immutable snapshot of a download: its state, bytes received, total size, an optional reason and
 * whether resuming is supported, with value equality, hashing and a progress percentage.
 */
package unnamed;

public final class DownloadSnapshot {
    public final long downloadedBytes;
    public final boolean resumeSupported;
    public final String reason;
    public final DownloadState state;
    public final long totalBytes;

    /**
     * Defaults constructor: mask bit 2 forces downloadedBytes to 0, bit 4 forces totalBytes to -1
     * and bit 8 forces reason to null, while resumeSupported is always false; e.g. mask 12 keeps
     * downloadedBytes but gives total -1 and no reason.
     */
    public DownloadSnapshot(DownloadState state, long downloadedBytes, long totalBytes, String reason, int defaultsMask) {
        this(state, (defaultsMask & 2) != 0 ? 0L : downloadedBytes, (defaultsMask & 4) != 0 ? -1L : totalBytes, (defaultsMask & 8) != 0 ? null : reason, false);
    }

    /**
     * Returns null when totalBytes is 0 or negative, so an unknown size has no percentage. A
     * negative downloaded count is treated as 0, and the quotient is clamped to 0..100; e.g. 250
     * of 1000 gives 25, and 1500 of 1000 gives 100.
     */
    public final Integer getProgressPercent() {
        if (this.totalBytes > 0) {
            return Integer.valueOf(CoroutineLauncher.clamp((int) (((this.downloadedBytes >= 0 ? this.downloadedBytes : 0L) * 100) / this.totalBytes), 0, 100));
        }
        return null;
    }

    public final DownloadState getState() {
        return this.state;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadSnapshot)) {
            return false;
        }
        DownloadSnapshot other2 = (DownloadSnapshot) other;
        if (this.state != other2.state) {
            return false;
        }
        if (this.downloadedBytes != other2.downloadedBytes) {
            return false;
        }
        if (this.totalBytes != other2.totalBytes) {
            return false;
        }
        if (!ObjectUtils.equal(this.reason, other2.reason)) {
            return false;
        }
        return this.resumeSupported == other2.resumeSupported;
    }

    @Override
    public final int hashCode() {
        // Combines the same five fields that equals compares, counting a null reason as 0, so
        // equal snapshots hash alike.
        int combine = HashUtils.combine(this.downloadedBytes, this.state.hashCode() * 31, 31);
        int combine2 = HashUtils.combine(this.totalBytes, combine, 31);
        String str = this.reason;
        return Boolean.hashCode(this.resumeSupported) + ((combine2 + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "BrowserDownloadSnapshot(state=" + this.state + ", downloadedBytes=" + this.downloadedBytes + ", totalBytes=" + this.totalBytes + ", reason=" + this.reason + ", resumeSupported=" + this.resumeSupported + ")";
    }

    public DownloadSnapshot(DownloadState state, long downloadedBytes, long totalBytes, String reason, boolean resumeSupported) {
        this.state = state;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.reason = reason;
        this.resumeSupported = resumeSupported;
    }
}
