package unnamed;

/** ActionGuard's verdict on an action: its risk, whether the user must approve it, and why. */
public final class ConfirmMessage {
    public final RiskLevel risk;
    public final boolean confirmRequired;
    public final String reason;

    public ConfirmMessage(RiskLevel risk, boolean confirmRequired, String reason) {
        this.risk = risk;
        this.confirmRequired = confirmRequired;
        this.reason = reason;
    }
}
