/*
 * Builds a Kotlin function callback that closes a bottom-sheet dialog and then hands a URL to the
 * main activity. The kind chosen at construction decides how invoke reads its argument. Kind 0
 * expects a String and passes it to loadUrlInTab. Any other kind expects an ActionRequest2 and
 * passes its url to openUrl. Both paths dismiss the stored dialog before handing the URL over, and
 * both return Unit.
 */
package unnamed;

import android.content.DialogInterface;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

public final class DialogActionHandler implements Function1 {
    /**
     * 0 selects the String path, and every other value, negatives included, selects the
     * ActionRequest2 path. An argument of the other type therefore fails with a ClassCastException
     * at the cast.
     */
    public final int kind;
    public final BottomSheetDialog dialog;
    public final MainActivity activity;

    public DialogActionHandler(BottomSheetDialog dialog, MainActivity activity, int i) {
        this.kind = i;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        MainActivity mainActivity = this.activity;
        DialogInterface dialogHandle = this.dialog;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                String str = (String) obj;
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                dialogHandle.dismiss();
                mainActivity.loadUrlInTab(str, null);
                return unit;
            }
            default: {
                // The url field is read after dismiss, so a null request fails only after the
                // dialog is already gone.
                ActionRequest2 actionRequest2 = (ActionRequest2) obj;
                dialogHandle.dismiss();
                String url = actionRequest2.url;
                PathInterpolator pathInterpolator2 = MainActivity.EMPHASIZED_INTERPOLATOR;
                mainActivity.openUrl(url, null);
                return unit;
            }
        }
    }
}
