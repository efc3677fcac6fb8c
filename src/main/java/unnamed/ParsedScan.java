package unnamed;

/** What a scanned QR text was recognised as: a web URL, an external action or plain text. */
public interface ParsedScan {
}
