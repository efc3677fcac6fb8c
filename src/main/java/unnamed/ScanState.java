package unnamed;

import com.google.zxing.BarcodeFormat;

/**
 * What the camera frames have read so far. A code is taken only once two frames in a row read the
 * same text, so one misread frame is never returned.
 */
public final class ScanState {
    public String text;
    public BarcodeFormat format;
    // Time of the first and of the latest frame that read text.
    public long startTime;
    public long endTime;
    // Frames in a row that read text.
    public int count;
}
