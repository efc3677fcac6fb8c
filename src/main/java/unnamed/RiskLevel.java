package unnamed;

/** How risky ActionGuard finds a web action; BLOCKED never runs. */
public enum RiskLevel {
    LOW,
    MEDIUM,
    HIGH,
    BLOCKED
}
