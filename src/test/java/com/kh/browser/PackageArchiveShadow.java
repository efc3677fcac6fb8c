package com.kh.browser;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's package parser for update files: Robolectric answers getPackageArchiveInfo only in its
 * int-flags form, so the PackageInfoFlags form (Android 13+) gets the same answer, what the test set
 * with setPackageArchiveInfo for that file.
 */
@Implements(PackageManager.class)
public class PackageArchiveShadow extends ShadowPackageManager {
    @Implementation
    protected static PackageInfo getPackageArchiveInfo(String archiveFilePath, PackageManager.PackageInfoFlags flags) {
        return RuntimeEnvironment.getApplication().getPackageManager().getPackageArchiveInfo(archiveFilePath, (int) flags.getValue());
    }
}
