package unnamed;

import android.content.pm.PackageManager;

/**
 * Package-manager flags as API 33+ takes them.
 */
public final class PackageManagerFlags {
    private PackageManagerFlags() {
    }

    // The signing certificates, which the update check compares.
    public static PackageManager.PackageInfoFlags packageInfoFlags() { return PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES); }
}
