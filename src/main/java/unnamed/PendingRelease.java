package unnamed;

import org.json.JSONObject;

/**
 * One release from the update server's update.json (also kept as "pending_release" while its
 * download runs). The verifier checks the downloaded file against every field here.
 */
public final class PendingRelease {
    public final long versionCode;
    public final String versionName;
    public final String packageName;
    public final String apkUrl;
    public final long sizeBytes;
    public final String sha256;
    public final String signingCertificateSha256;
    public final String channel;
    public final String notes;

    public PendingRelease(long versionCode, String versionName, String packageName, String apkUrl, long sizeBytes, String sha256, String signingCertificateSha256, String channel, String notes) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.packageName = packageName;
        this.apkUrl = apkUrl;
        this.sizeBytes = sizeBytes;
        this.sha256 = sha256;
        this.signingCertificateSha256 = signingCertificateSha256;
        this.channel = channel;
        this.notes = notes;
    }

    // Text that is not JSON, or lacks a required field, fails the check with a message. Hashes are
    // kept in lower-case hex, the form AppUpdater computes.
    public static PendingRelease parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            return new PendingRelease(
                    json.getLong("versionCode"),
                    json.getString("versionName"),
                    json.getString("packageName"),
                    json.getString("apkUrl"),
                    json.getLong("sizeBytes"),
                    json.getString("sha256").toLowerCase(java.util.Locale.ROOT),
                    json.getString("signingCertificateSha256").toLowerCase(java.util.Locale.ROOT),
                    json.optString("channel", "stable"),
                    json.optString("notes", ""));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException("版本清单格式无效");
        }
    }
}
