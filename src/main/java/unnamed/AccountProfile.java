/*
 * Immutable value for the signed-in account as the account server reports it: identifier, display
 * name, tier, entitlement expiry and product code. AccountSession pairs it with the access and
 * refresh tokens. Callers read it only through the plain getters.
 */
package unnamed;

/**
 * The signed-in account as the account server describes it. entitlementExpiresAt is null when the
 * plan does not expire.
 */
public final class AccountProfile {
    public final String accountId;
    public final String displayName;
    public final String tier;
    public final String entitlementExpiresAt;
    public final String productCode;

    /**
     * Values are stored exactly as given, with no null checks or trimming, so any field may hold
     * null or blank text.
     */
    public AccountProfile(String accountId, String displayName, String tier, String entitlementExpiresAt, String productCode) {
        this.accountId = accountId;
        this.displayName = displayName;
        this.tier = tier;
        this.entitlementExpiresAt = entitlementExpiresAt;
        this.productCode = productCode;
    }

    public final String getAccountId() {
        return this.accountId;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getTier() {
        return this.tier;
    }

    public final String getEntitlementExpiresAt() {
        return this.entitlementExpiresAt;
    }

    public final String getProductCode() {
        return this.productCode;
    }
}
