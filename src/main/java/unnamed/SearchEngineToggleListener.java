package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.kh.browser.MainActivity;

import java.util.List;

import kotlin.Pair;

/**
 * A button of the URL bar's engine sheet (MainActivityClickListener 17) was checked: buttonIds
 * and engines (name, template) pair up by position. The picked engine becomes the search engine
 * and the sheet closes.
 */
public final class SearchEngineToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final int[] buttonIds;
    public final List engines;
    public final MainActivity activity;
    public final BottomSheetDialog dialog;

    public SearchEngineToggleListener(int[] buttonIds, List engines, MainActivity activity, BottomSheetDialog dialog) {
        this.buttonIds = buttonIds;
        this.engines = engines;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // Unchecking the old button fires too; only the newly checked one counts.
        if (!isChecked) {
            return;
        }
        int index = 0;
        while (index < buttonIds.length && buttonIds[index] != checkedId) {
            index++;
        }
        if (index >= engines.size()) {
            return;
        }
        Pair engine = (Pair) engines.get(index);
        String template = (String) engine.getSecond();
        // Re-checking the engine already in use (the sheet checks it when it opens) changes nothing.
        if (template.equals(activity.searchEngine)) {
            return;
        }
        activity.setSearchEngine(template);
        dialog.dismiss();
        activity.showToast(activity.isIncognitoTab() ? "本次无痕窗口已切换为 " + engine.getFirst() : "默认搜索引擎已切换为 " + engine.getFirst());
    }
}
