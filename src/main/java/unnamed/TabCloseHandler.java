/*
 * Adapts MainActivity.closeTabWithUndo to a one-argument Kotlin function. The activity, view,
 * count TextView and shared count reference are bound at construction, so a caller that passes
 * only a tab item closes that tab with undo and gets Unit back.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.kh.browser.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Ref;

public final class TabCloseHandler extends FunctionReferenceImpl implements Function1 {
    public final MainActivity activity;
    public final View view;
    public final TextView countView;
    public final Ref.ObjectRef countRef;

    public TabCloseHandler(Ref.ObjectRef countRef, View view, TextView countView, MainActivity activity) {
        super(1, LifecycleScopes.class, "closeWithUndo", "showTabsSheet$closeWithUndo(Lcom/kh/browser/MainActivity;Landroid/view/View;Landroid/widget/TextView;Lkotlin/jvm/internal/Ref$ObjectRef;Lcom/kh/browser/TabCardModel;)V", 0);
        this.activity = activity;
        this.view = view;
        this.countView = countView;
        this.countRef = countRef;
    }

    @Override
    public final Object invoke(Object p0) {
        // Any argument that is not a TabItem makes this cast throw ClassCastException.
        TabItem item = (TabItem) p0;
        MainActivity.closeTabWithUndo(this.activity, this.view, this.countView, this.countRef, item);
        return Unit.INSTANCE;
    }
}
