package unnamed;

/**
 * One row of the downloads sheet: the database record paired with the live state the downloader
 * reports for it.
 */
public final class DownloadEntry {
    public final DownloadEntity record;
    public final DownloadSnapshot snapshot;

    public DownloadEntry(DownloadEntity record, DownloadSnapshot snapshot) {
        this.record = record;
        this.snapshot = snapshot;
    }
}
