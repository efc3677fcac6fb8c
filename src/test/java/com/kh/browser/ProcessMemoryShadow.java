package com.kh.browser;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The host's answer to ActivityManager.getProcessMemoryInfo, which Robolectric leaves to a service
 * that answers null: one (empty) MemoryInfo per pid, as Android gives.
 */
@Implements(ActivityManager.class)
public class ProcessMemoryShadow extends ShadowActivityManager {
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) infos[i] = new Debug.MemoryInfo();
        return infos;
    }
}
