/*
 * Mutable record of whether clipboard access is permitted for a package, with one combined check
 * and a reset to the blocked state.
 */
package unnamed;

public final class ClipboardPermissionState {
    public ClipboardAccess access;
    public boolean enabled;
    public boolean granted;
    public String label;
    public long lastChecked;
    public String packageName;
    public boolean paused;
    public long timestamp;

    public ClipboardPermissionState() {
    }

    /**
     * Returns true only if every flag allows access, the stored package matches str, and the
     * caller's own condition z is also true.
     */
    public final boolean isAllowedFor(String str, boolean z) {
        return this.enabled && !this.paused && this.granted && this.access == ClipboardAccess.ALLOWED && ObjectUtils.equal(this.packageName, str) && z;
    }

    /**
     * Leaves label, lastChecked and timestamp untouched; only the gating fields go back to their
     * blocked defaults.
     */
    public final void reset() {
        this.enabled = false;
        this.paused = false;
        this.granted = false;
        this.access = ClipboardAccess.BLOCKED;
        this.packageName = null;
    }
}
