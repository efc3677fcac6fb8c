/*
 * Tracks one file download. The file name and target file are fixed; state, byte counts, failure
 * reason, resume support and the okhttp Call are volatile, so one thread can update them while
 * another reads them. A new job starts QUEUED with 0 bytes downloaded and a total of -1. equals,
 * hashCode and toString cover all eight fields, so two jobs are equal only when their progress and
 * call also match, and a job's hash changes as its progress changes.
 */
package unnamed;

import java.io.File;
import okhttp3.Call;

public final class DownloadJob {

    /**
     * Null until set; equals and hashCode treat a null reason as a value of its own.
     */
    public volatile String reason;
    public volatile boolean resumeSupported;
    /**
     * Null until a request is attached.
     */
    public volatile Call call;

    @Override
    public final String toString() {
        // Each volatile field is read once into a local before the text is built.
        String fileName = this.fileName;
        File target = this.target;
        DownloadState state = this.state;
        long downloadedBytes = this.downloadedBytes;
        long totalBytes = this.totalBytes;
        String reason = this.reason;
        boolean resumeSupported = this.resumeSupported;
        Call call = this.call;

        StringBuilder sb = new StringBuilder("Job(fileName=");
        sb.append(fileName);
        sb.append(", target=");
        sb.append(target);
        sb.append(", state=");
        sb.append(state);
        sb.append(", downloadedBytes=");
        sb.append(downloadedBytes);
        sb.append(", totalBytes=");
        sb.append(totalBytes);
        sb.append(", reason=");
        sb.append(reason);
        sb.append(", resumeSupported=");
        sb.append(resumeSupported);
        sb.append(", call=");
        sb.append(call);
        sb.append(")");
        return sb.toString();
    }

    public final String fileName;
    public final File target;
    public volatile DownloadState state;
    public volatile long downloadedBytes;
    public volatile long totalBytes;

    public DownloadJob(String fileName, File target) {
        this.fileName = fileName;
        this.target = target;
        this.state = DownloadState.QUEUED;
        this.downloadedBytes = 0L;
        // -1 means the total size is not known yet
        this.totalBytes = -1L;
        this.reason = null;
        this.resumeSupported = false;
        this.call = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadJob)) {
            return false;
        }
        DownloadJob that = (DownloadJob) other;
        // fileName and target are compared with equals directly, so both must be non-null. The
        // constructor does not check this.
        if (!this.fileName.equals(that.fileName)) {
            return false;
        }
        if (!this.target.equals(that.target)) {
            return false;
        }
        if (this.state != that.state) {
            return false;
        }
        if (this.downloadedBytes != that.downloadedBytes) {
            return false;
        }
        if (this.totalBytes != that.totalBytes) {
            return false;
        }
        if (!Objects2.areEqual(this.reason, that.reason)) {
            return false;
        }
        if (this.resumeSupported != that.resumeSupported) {
            return false;
        }
        return Objects2.areEqual(this.call, that.call);
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the same order equals checks them, multiplying the running value by
        // 31 at each step. The long and boolean fields go through HashUtils with the running value
        // and the multiplier.
        int result = this.fileName.hashCode() * 31;
        result = (result + this.target.hashCode()) * 31;
        result = (result + this.state.hashCode()) * 31;
        result = HashUtils.hashLong(this.downloadedBytes, result, 31);
        result = HashUtils.hashLong(this.totalBytes, result, 31);
        result = (result + (this.reason == null ? 0 : this.reason.hashCode())) * 31;
        result = HashUtils.hashBoolean(result, 31, this.resumeSupported);
        // A null call adds 0, and the last field is added without a further multiply.
        return result + (this.call == null ? 0 : this.call.hashCode());
    }
}
