package com.kh.browser.scanner;

import android.graphics.Bitmap;

/**
 * Plain stand-in for the camera's picture stream: this host has no camera, so whoever drives the
 * app (the shell or a test) shows it a picture with show(bitmap), and the open scanner reads that
 * picture as its preview frame on the camera thread, about five times a second, until it is
 * cleared with show(null). On a device the frames come from the camera itself (ScannerActivity's
 * ImageReader) and nothing calls this.
 */
public final class StandInCamera {
    public static volatile Bitmap frame;

    public static void show(Bitmap picture) {
        frame = picture;
    }
}
