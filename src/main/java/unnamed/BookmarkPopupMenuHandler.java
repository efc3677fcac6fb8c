/*
 * Shows a popup menu anchored to a clicked view for one bookmark entry. invoke receives the view
 * and a string key and adds two fixed menu items. Clicks go to a RenameDeleteMenuListener built
 * from the activity, that key and the stored bottom sheet dialog.
 */
package unnamed;

import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.PopupMenu;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kh.browser.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BookmarkPopupMenuHandler implements Function2 {
    public final MainActivity activity;
    public final BottomSheetDialog listener;

    public BookmarkPopupMenuHandler(BottomSheetDialog accountCallback, MainActivity mainActivity) {
        this.activity = mainActivity;
        this.listener = accountCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        View view = (View) obj;
        String str = (String) obj2;
        PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        // The getClass calls throw a NullPointerException if the view or the string is null, so a
        // null argument fails before any menu is built.
        view.getClass();
        str.getClass();
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        PopupMenu popupMenu = new PopupMenu(mainActivity, view);
        popupMenu.getMenu().add("\u91cd\u547d\u540d");
        popupMenu.getMenu().add("\u5220\u9664");
        popupMenu.setOnMenuItemClickListener(new RenameDeleteMenuListener(mainActivity, str, this.listener));
        popupMenu.show();
        return Unit.INSTANCE;
    }
}
