package com.kh.browser.scanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.kh.browser.R;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import unnamed.BrowserTaskLambda;
import unnamed.CoroutineLauncher;
import unnamed.DispatchRunnable;
import unnamed.ImageLoadingCoroutine;
import unnamed.ImageRequest;
import unnamed.LifecycleScopes;
import unnamed.ScanMode;
import unnamed.ScanState;
import unnamed.ScannerClickListener;
import unnamed.ScannerLayoutBinding;

/**
 * QR and barcode scanner. It returns the text it reads to MainActivity as the extra
 * scanner_result_text (RESULT_OK); closing it returns nothing.
 * Frames: on a device, the back camera (Camera2) fills an ImageReader and each frame is decoded on
 * the camera thread. This host has no camera, so StandInCamera stands in for the picture stream;
 * the camera is still opened when the system lists one, since the torch needs its session.
 * A picked image, or the image passed as scanner_image_url (a long-pressed web image), is decoded
 * with ZXing as a whole picture.
 */
public final class ScannerActivity extends AppCompatActivity {
    // Read by the first commit's listeners as static markers; they carry no behaviour.
    public static final int staticMarker = 0;
    public static final int REQUEST_CODE = 0;
    public static final int DEFAULT_SCAN_MODE = 0;

    public ScannerLayoutBinding binding;
    public TextView torchButton;
    public TextView modeButton;
    public TextView status;
    public ScanMode scanMode = ScanMode.MATRIX;
    public final ScanState scanState = new ScanState();
    // Used only on the camera thread, after DispatchRunnable 9 has set the current mode's formats.
    public final MultiFormatReader barcodeReader = new MultiFormatReader();
    public ActivityResultLauncher<String> imagePicker;
    public HandlerThread cameraThread;
    public Handler cameraHandler;
    public CameraDevice cameraDevice;
    public CaptureRequest.Builder requestBuilder;
    public CameraCaptureSession captureSession;
    public ImageReader imageReader;
    public boolean torchAvailable;
    public boolean torchOn;
    // True while frames are decoded; off while the picker is open or a result is being returned.
    public volatile boolean scanning;
    private final Runnable frameTick = this::pollStandInFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ScannerLayoutBinding.bind(getLayoutInflater().inflate(R.layout.activity_scanner, null));
        setContentView(binding.root);
        torchButton = binding.torchButton;
        modeButton = binding.modeLabel;
        status = binding.statusText;
        modeButton.setText(scanMode.buttonLabel);
        status.setText(scanMode.statusLabel);
        torchButton.setEnabled(false);
        binding.closeButton.setOnClickListener(new ScannerClickListener(this, 0));
        binding.gallery.setOnClickListener(new ScannerClickListener(this, 1));
        torchButton.setOnClickListener(new ScannerClickListener(this, 2));
        binding.modeButton.setOnClickListener(new ScannerClickListener(this, 3));
        imagePicker = registerForActivityResult(new ActivityResultContracts.GetContent(), this::onImagePicked);

        cameraThread = new HandlerThread("scanner-camera");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        cameraHandler.post(new DispatchRunnable(9, this, scanMode));

        String imageUrl = getIntent().getStringExtra("scanner_image_url");
        if (imageUrl != null) {
            status.setText("正在识别图片中的二维码…");
            cameraHandler.post(() -> {
                Result result = decodeImageUrl(imageUrl);
                runOnUiThread(() -> {
                    getIntent().removeExtra("scanner_image_url");
                    showPictureResult(result);
                });
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
        // A long-pressed image is being decoded: the camera waits until that is done.
        if (getIntent().getStringExtra("scanner_image_url") == null) {
            restartScanning();
        }
    }

    @Override
    protected void onPause() {
        pauseScanning();
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        cameraThread.quitSafely();
        super.onDestroy();
    }

    public final void pauseScanning() {
        scanning = false;
        cameraHandler.removeCallbacks(frameTick);
    }

    public final void restartScanning() {
        pauseScanning();
        scanState.text = null;
        scanState.count = 0;
        scanning = true;
        cameraHandler.post(frameTick);
    }

    /** Returns the scanned text to MainActivity and closes the scanner. */
    public final void handleResult(String text, String format) {
        pauseScanning();
        Intent data = new Intent();
        data.putExtra("scanner_result_text", text);
        setResult(RESULT_OK, data);
        finish();
    }

    public final void onScanResult(String text, String format) {
        handleResult(text, format);
    }

    /** Decodes a whole picture (PNG, JPEG, WebP...) with every format; null when it holds no code. */
    public final Result decode(byte[] bytes) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // Large photos are sampled down to at most 2048 px a side, which keeps codes readable.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.ALSO_INVERTED, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(luminance(bitmap))), hints);
        } catch (ReaderException e) {
            return null;
        }
    }

    private static LuminanceSource luminance(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new RGBLuminanceSource(width, height, pixels);
    }

    private void onImagePicked(Uri uri) {
        // Closing the picker without a choice goes back to the camera.
        if (uri == null) {
            restartScanning();
            return;
        }
        status.setText("正在识别图片…");
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null, new BrowserTaskLambda(this, uri, null, 13), 3);
    }

    // A picture without a code tells the user and goes back to the camera.
    private void showPictureResult(Result result) {
        if (isFinishing()) {
            return;
        }
        if (result == null) {
            status.setText("没有识别到二维码或条码");
            Toast.makeText(this, "没有识别到可用内容", Toast.LENGTH_SHORT).show();
            restartScanning();
        } else {
            handleResult(result.getText(), result.getBarcodeFormat().name());
        }
    }

    // The long-pressed image: an http(s) address is fetched, a data: URL is read in place.
    private Result decodeImageUrl(String url) {
        try {
            byte[] bytes;
            if (url.startsWith("data:")) {
                int comma = url.indexOf(',');
                if (comma < 0 || !url.substring(0, comma).endsWith(";base64")) {
                    return null;
                }
                bytes = Base64.decode(url.substring(comma + 1), Base64.DEFAULT);
            } else {
                // A remote image (ImageLoadingCoroutine 3): an image type, at most 12 MiB and
                // same-origin redirects; anything else gives no bytes.
                bytes = (byte[]) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        new ImageLoadingCoroutine(url, new ImageRequest(), null));
                if (bytes == null) {
                    return null;
                }
            }
            return decode(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    // Camera thread: the stand-in's current picture is this tick's frame.
    private void pollStandInFrame() {
        if (!scanning) {
            return;
        }
        Bitmap frame = StandInCamera.frame;
        if (frame != null) {
            decodeFrame(luminance(frame));
        }
        if (scanning) {
            cameraHandler.postDelayed(frameTick, 200);
        }
    }

    // Camera thread: a code counts once two frames in a row read the same text.
    private void decodeFrame(LuminanceSource source) {
        Result result;
        try {
            result = barcodeReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            result = null;
        } finally {
            barcodeReader.reset();
        }
        long now = System.currentTimeMillis();
        if (result == null) {
            scanState.count = 0;
            return;
        }
        if (result.getText().equals(scanState.text)) {
            scanState.count++;
        } else {
            scanState.text = result.getText();
            scanState.format = result.getBarcodeFormat();
            scanState.startTime = now;
            scanState.count = 1;
        }
        scanState.endTime = now;
        if (scanState.count >= 2 && scanning) {
            scanning = false;
            runOnUiThread(new DispatchRunnable(10, this, result));
        }
    }

    // The back camera, if the system lists one; without it only the stand-in's frames are read.
    private void openCamera() {
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = null;
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (cameraId == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)) {
                    cameraId = id;
                }
            }
            if (cameraId == null) {
                return;
            }
            Boolean flash = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            torchAvailable = flash != null && flash;
            imageReader = ImageReader.newInstance(1280, 720, ImageFormat.YUV_420_888, 2);
            imageReader.setOnImageAvailableListener(this::onCameraImage, cameraHandler);
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    startPreview(camera);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                }
            }, cameraHandler);
        } catch (Exception e) {
            // No permission or no usable camera: the scanner still takes pictures from the gallery.
            status.setText("无法打开相机，可从相册选择图片");
        }
    }

    @SuppressWarnings("deprecation")
    private void startPreview(CameraDevice camera) {
        try {
            CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(imageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            camera.createCaptureSession(Collections.singletonList(imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    requestBuilder = builder;
                    captureSession = session;
                    try {
                        session.setRepeatingRequest(builder.build(), null, cameraHandler);
                    } catch (Exception e) {
                        return;
                    }
                    runOnUiThread(() -> torchButton.setEnabled(torchAvailable));
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    session.close();
                }
            }, cameraHandler);
        } catch (Exception e) {
            camera.close();
        }
    }

    // Camera thread: the Y plane of a YUV frame is its grey picture.
    private void onCameraImage(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        try {
            if (scanning) {
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                byte[] data = new byte[buffer.remaining()];
                buffer.get(data);
                int rowStride = plane.getRowStride();
                decodeFrame(new PlanarYUVLuminanceSource(data, rowStride, data.length / rowStride, 0, 0,
                        image.getWidth(), Math.min(image.getHeight(), data.length / rowStride), false));
            }
        } finally {
            image.close();
        }
    }

    private void closeCamera() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        requestBuilder = null;
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        torchOn = false;
        torchButton.setText("手电筒");
        torchButton.setEnabled(false);
    }
}
