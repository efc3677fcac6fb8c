package unnamed;

import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.PopupMenu;

import com.kh.browser.MainActivity;

/**
 * Shows a two-item popup for an anchor view and a string key. The click handling lives in
 * RenameDeleteMenuListener.
 */
public final class BookmarkPopupMenuHandler implements Function2 {
    public final MainActivity activity;
    public final AccountCallback listener;

    public BookmarkPopupMenuHandler(AccountCallback accountCallback, MainActivity mainActivity) {
        this.activity = mainActivity;
        this.listener = accountCallback;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        View view = (View) obj;
        String str = (String) obj2;
        PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        // getClass() throws NullPointerException for a null view or str before any menu is built.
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
