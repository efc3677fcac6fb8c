package unnamed;

/**
 * One executed step of an agent run: its number, the action, ActionGuard's risk and the result
 * text. Its log line is "number. code: text" (LogEntryMapper 4 writes it, 1 reads it back).
 */
public final class ScanEntry {
    public final int number;
    public final ActionRequest request;
    public final RiskLevel risk;
    public final String text;
    // When the step ran (ms); SortComparator 3 orders steps by it. 0 when the caller set none.
    public long timestamp;

    public ScanEntry(int number, ActionRequest request, RiskLevel risk, String text) {
        this.number = number;
        this.request = request;
        this.risk = risk;
        this.text = text;
    }
}
