package unnamed;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.List;

/**
 * Scanner mode: the reader only looks for the formats of the current mode, so a 2D code is not
 * misread as a barcode and the other way round. MATRIX is the scanner's starting mode.
 */
public enum ScanMode {
    MATRIX("二维码", "将二维码放入取景框内", Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.AZTEC, BarcodeFormat.PDF_417)),
    LINEAR("条形码", "将条形码对准取景框中线", Arrays.asList(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.ITF));

    public final String buttonLabel;
    public final String statusLabel;
    public final List<BarcodeFormat> formats;

    ScanMode(String buttonLabel, String statusLabel, List<BarcodeFormat> formats) {
        this.buttonLabel = buttonLabel;
        this.statusLabel = statusLabel;
        this.formats = formats;
    }
}
