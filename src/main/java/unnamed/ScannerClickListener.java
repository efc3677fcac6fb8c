/*
 * Click handler shared by several ScannerActivity controls, where the action code fixed at
 * construction picks what a click does: 0 closes the activity, 1 pauses scanning and opens an
 * image picker limited to image MIME types, 2 toggles the camera torch, and every other value
 * switches the scan mode. It reads and writes the activity's fields directly, so the activity must
 * have set its views before the first click. A missing torchButton, modeButton or status is
 * reported through ObjectUtils.throwUninitialized.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.kh.browser.scanner.ScannerActivity;

import kotlin.Result;

public final /* synthetic */ class ScannerClickListener implements View.OnClickListener {
    /**
     * Only 0, 1 and 2 have their own branches; any other value, such as 3, runs the scan-mode
     * toggle.
     */
    public final /* synthetic */ int action;
    public final /* synthetic */ ScannerActivity activity;

    public /* synthetic */ ScannerClickListener(ScannerActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ScannerActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = ScannerActivity.staticMarker;
                activity.finish();
                return;
            case 1:
                int i3 = ScannerActivity.staticMarker;
                activity.pauseScanning();
                activity.imagePicker.launch("image/*");
                return;
            case 2:
                int i4 = ScannerActivity.staticMarker;
                View view2 = activity.torchButton;
                if (view2 == null) {
                    ObjectUtils.throwUninitialized("torchButton");
                    throw null;
                } else if (view2.isEnabled() && activity.torchAvailable) {
                    CaptureRequest.Builder builder = activity.requestBuilder;
                    if (builder != null) {
                        CameraCaptureSession cameraCaptureSession = activity.captureSession;
                        if (cameraCaptureSession != null) {
                            boolean z = !activity.torchOn;
                            // The Camera2 values are FLASH_MODE_TORCH (2) to turn the light on and
                            // FLASH_MODE_OFF (0) to turn it off, chosen from the inverse of the
                            // current torchOn.
                            builder.set(CaptureRequest.FLASH_MODE, Integer.valueOf(z ? 2 : 0));
                            Object result;
                            try {
                                // Any Throwable from building or submitting the request is caught
                                // here, so a closed session or a camera error leaves the click
                                // with no visible effect instead of propagating.
                                result = cameraCaptureSession.setRepeatingRequest(builder.build(), (CameraCaptureSession.CaptureCallback) null, activity.cameraHandler);
                            } catch (Throwable e) {
                                result = new Result.Failure(e);
                            }
                            // The torch state only flips once the repeating request was accepted
                            if (!(result instanceof Result.Failure)) {
                                activity.torchOn = z;
                                TextView textView = activity.torchButton;
                                if (textView != null) {
                                    textView.setText(z ? "关闭手电筒" : "手电筒");
                                } else {
                                    ObjectUtils.throwUninitialized("torchButton");
                                    throw null;
                                }
                            }
                        }
                    }
                }
                return;
            default:
                int i5 = ScannerActivity.staticMarker;
                ScanMode scanMode2 = activity.scanMode;
                ScanMode scanMode3 = ScanMode.MATRIX;
                // Toggle rule: MATRIX becomes LINEAR, and any other current mode, LINEAR or null
                // included, becomes MATRIX.
                if (scanMode2 == scanMode3) {
                    scanMode3 = ScanMode.LINEAR;
                }
                activity.scanMode = scanMode3;
                TextView textView2 = activity.modeButton;
                if (textView2 != null) {
                    textView2.setText(scanMode3.buttonLabel);
                    TextView textView3 = activity.status;
                    if (textView3 != null) {
                        textView3.setText(scanMode3.statusLabel);
                        Handler handler = activity.cameraHandler;
                        if (handler != null) {
                            // Both labels are updated first. The new mode then goes to the camera
                            // handler's thread through DispatchRunnable code 9, and without a
                            // handler only the labels change.
                            handler.post(new DispatchRunnable(9, activity, scanMode3));
                            return;
                        }
                        return;
                    }
                    ObjectUtils.throwUninitialized("status");
                    throw null;
                }
                ObjectUtils.throwUninitialized("modeButton");
                throw null;
        }
    }
}
