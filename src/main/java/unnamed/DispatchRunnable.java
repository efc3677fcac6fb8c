/*
 * Runs one of eleven deferred actions, chosen by kind, using a target and an argument fixed at
 * construction. Kind 0 runs a task and then releases a semaphore, and kind 1 shows a download
 * toast. Kinds 2 to 6 act on MainActivity: they hide suggestions, show the tool order sheet,
 * report a saved page, report a blocked redirect, or deny a web permission. Kind 7 reruns a
 * runnable and lays out a button again, and kind 8 hands a typeface to a font callback. Kind 9
 * resets the scanner, and any other kind delivers a scan result. How target and argument are cast
 * depends only on kind, so a mismatched pair throws ClassCastException when run.
 */
package unnamed;

import android.graphics.Typeface;
import android.webkit.PermissionRequest;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.kh.browser.MainActivity;
import com.kh.browser.scanner.ScannerActivity;

import java.util.EnumMap;
import java.util.concurrent.Semaphore;

import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import kotlin.Result.Failure;
import java.util.List;
import java.util.Objects;

public final class DispatchRunnable implements Runnable {
  public final int kind;
  public final Object target;
  public final Object argument;

  public DispatchRunnable(int i, Object obj, Object obj2) {
    this.kind = i;
    this.target = obj;
    this.argument = obj2;
  }

  @Override
  public final void run() {
    int index = 0;
    // Only case 6 reads this flag; it stays true unless the permission scan finds no camera or
    // microphone resource.
    boolean capture = true;
    Object obj = this.argument;
    Object obj2 = this.target;
    switch (this.kind) {
      case 0:
        {
          Semaphore releasable = (Semaphore) obj2;
          Runnable task = (Runnable) obj;
          try {
            task.run();
          } finally {
            // Releasing in finally frees any thread waiting on the semaphore even when the task
            // throws; otherwise that thread could block forever.
            releasable.release();
          }
          return;
        }
      case 1:
        {
          FileDownloader fileDownloader = (FileDownloader) obj2;
          DownloadJob task = (DownloadJob) obj;
          // The toast text ends with the job's file name, and the duration value 1 is
          // Toast.LENGTH_LONG.
          Toast.makeText(fileDownloader.context, "下载完成：".concat(task.fileName), 1).show();
          break;
        }
      case 2:
        ScannerLayoutBinding binding = (ScannerLayoutBinding) obj2;
        MainActivity activity = (MainActivity) obj;
        MainActivity.EMPHASIZED_INTERPOLATOR.getClass();
        // Suggestions are hidden only once the search input has lost focus, so a focused field
        // keeps them showing.
        if (!binding.searchInput.hasFocus()) {
          activity.hideSuggestions();
        }
        return;
      case 3:
        MainActivity activity3 = (MainActivity) obj2;
        List names = (List) obj;
        MainActivity.EMPHASIZED_INTERPOLATOR.getClass();
        activity3.showToolOrderSheet(names);
        return;
      case 4:
        ActivityResult result = (ActivityResult) obj2;
        MainActivity activity2 = (MainActivity) obj;
        MainActivity.EMPHASIZED_INTERPOLATOR.getClass();
        Object value = result.value;
        // The result value is either an ArticleContent or a Failure, and only the ArticleContent
        // reaches the success dialog.
        if (!(value instanceof Failure)) {
          activity2.showSaveSuccessDialog((ArticleContent) value);
        }
        // A failure's throwable produces the error toast; when its message is null, a fixed
        // fallback text takes the message's place.
        Throwable exception = ActivityResult.exceptionOrNull(value);
        if (exception != null) {
          String message = exception.getMessage();
          activity2.showToast("离线网页保存失败：" + (message == null ? "未知错误" : message));
        }
        return;
      case 5:
        MainActivity activity6 = (MainActivity) obj2;
        String str = (String) obj;
        MainActivity.EMPHASIZED_INTERPOLATOR.getClass();
        activity6.showToast("已阻止自动跳转到 ".concat(str));
        return;
      case 6:
        PermissionRequest request = (PermissionRequest) obj2;
        MainActivity activity5 = (MainActivity) obj;
        String[] resources = request.getResources();
        Objects.requireNonNull(resources);
        int length = resources.length;
        // Look for a camera or microphone request to pick the matching message.
        while (true) {
          // Example: for resources [VIDEO_CAPTURE] the first entry matches, the loop breaks and
          // capture stays true. An empty array, or one with only other resources, reaches the else
          // branch and sets capture to false.
          if (index < length) {
            String resource = resources[index];
            if (!Objects2.isEqual(resource, "android.webkit.resource.VIDEO_CAPTURE") && !Objects2.isEqual(resource, "android.webkit.resource.AUDIO_CAPTURE")) {
              index++;
            } else {
              break;
            }
          } else {
            capture = false;
            break;
          }
        }
        String str2 = capture ? "当前精简版不提供网页摄像头或麦克风权限" : "当前精简版不提供此网页敏感权限";
        // Every request that reaches this case is denied; the scan above only chooses the toast
        // text.
        request.deny();
        MainActivity.EMPHASIZED_INTERPOLATOR.getClass();
        activity5.showToast(str2);
        break;
      case 7:
        MaterialButton materialButton = (MaterialButton) obj2;
        Runnable runnable = (Runnable) obj;
        int[] stateSet = android.util.StateSet.WILD_CARD; // newer Material's MaterialButton.P; 1.4.0 keeps its state sets private
        // The runnable runs before requestLayout, so the button is measured again after whatever
        // the runnable changed.
        runnable.run();
        // Material 1.4.0 saves no layout params before a group width change (newer MaterialButton.E/.B),
        // so the button keeps its own params and only the layout pass is redone.
        LinearLayout.LayoutParams layoutParams = null;
        if (layoutParams != null) {
          materialButton.setLayoutParams(layoutParams);
        }
        materialButton.requestLayout();
        return;
      case 8:
        // androidx.core's FontCallback.callbackSuccessAsync posts this: the font reaches its callback.
        ((androidx.core.content.res.ResourcesCompat.FontCallback) obj2).onFontRetrieved((Typeface) obj);
        return;
      case 9:
        ScannerActivity activity7 = (ScannerActivity) obj2;
        ScanMode scanMode = (ScanMode) obj;
        // The previous scan's text, format, times and count are cleared and the reader is reset,
        // so the new mode starts from an empty state.
        ScanState scanState = activity7.scanState;
        scanState.text = null;
        scanState.format = null;
        scanState.startTime = 0;
        scanState.endTime = 0;
        scanState.count = 0;
        MultiFormatReader barcodeReader = activity7.barcodeReader;
        barcodeReader.reset();
        // A fresh hint map limits decoding to the chosen mode's formats and replaces any hints set
        // earlier.
        EnumMap enumMap = new EnumMap(DecodeHintType.class);
        enumMap.put(DecodeHintType.POSSIBLE_FORMATS, scanMode.formats);
        barcodeReader.setHints(enumMap);
        return;
      default:
        ScannerActivity scannerActivity = (ScannerActivity) obj2;
        Result scanResult = (Result) obj;
        int i = ScannerActivity.REQUEST_CODE;
        String text = scanResult.getText();
        // requireNonNull throws if the result has no text; otherwise the text and the format's
        // enum name go to handleResult.
        Objects.requireNonNull(text);
        scannerActivity.handleResult(text, scanResult.getBarcodeFormat().name());
        return;
    }
  }
}
