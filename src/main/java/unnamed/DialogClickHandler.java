/*
 * Dialog click listener that, on any button, launches a coroutine in the scope
 * LifecycleScopes.scopeFor returns for the activity. The coroutine runs a ChatListRefresher built
 * from the views, text view and list captured at construction. The button index is ignored, so
 * every button starts the same work.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.browser.MainActivity;

import java.util.ArrayList;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final ArrayList items;
    public final LinearLayout llBottomAllParent;
    public final TextView tvSVText2;
    public final View primaryView;
    public final View secondaryView;
    public final View layout;

    /**
     * The three leading Views map in order to primaryView, secondaryView and layout, so callers
     * must pass them in that order.
     */
    public DialogClickHandler(View view, View view2, View view3, LinearLayout linearLayout, TextView textView, MainActivity mainActivity, ArrayList arrayList) {
        this.activity = mainActivity;
        this.items = arrayList;
        this.llBottomAllParent = linearLayout;
        this.tvSVText2 = textView;
        this.primaryView = view;
        this.secondaryView = view2;
        this.layout = view3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.activity;
        // A new ChatListRefresher is built on each click, so no coroutine state carries over
        // between presses.
        CoroutineLauncher.launch(LifecycleScopes.scopeFor(mainActivity), null, new ChatListRefresher(this.items, mainActivity, this.llBottomAllParent, this.tvSVText2, this.primaryView, this.secondaryView, this.layout, null), 3);
    }
}
