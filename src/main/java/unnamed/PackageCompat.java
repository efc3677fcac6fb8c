/*
 * Static helpers using the typed Android API forms to read this app's package info and an
 * ActivityResult from a Bundle.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public abstract class PackageCompat {
    public static PackageInfo getAppPackageInfo(PackageManager packageManager, Context context) throws PackageManager.NameNotFoundException {
        // Flags of 0 request only the basic package info.
        return packageManager.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
    }

    public static Object getParcelableArg(Bundle bundle, String string) {
        return bundle.getParcelable(string, androidx.activity.result.ActivityResult.class);
    }
}
