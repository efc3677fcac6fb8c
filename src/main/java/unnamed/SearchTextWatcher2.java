/*
 * Reacts to edits in a downloads search field. After each change it stores the text as the current
 * query, shows or hides a clear button depending on whether the query is blank, and asks the main
 * activity to rebind the downloads adapter. The holders are shared Ref.ObjectRef boxes, so the
 * query written here is the value the activity sees during the rebind. The suggestion list is read
 * fresh from its box on each edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kh.browser.MainActivity;

import java.util.List;

import kotlin.jvm.internal.Ref;

public final class SearchTextWatcher2 implements TextWatcher {
    public final Ref.ObjectRef queryHolder;
    public final View clearButton;
    public final Ref.ObjectRef suggestionsHolder;
    public final MainActivity activity;
    public final DownloadAdapter adapter;
    public final TextView emptyLabel;
    public final RecyclerView suggestionsList;
    public final TextView countLabel;
    public final Ref.ObjectRef resultHolder;

    public SearchTextWatcher2(Ref.ObjectRef dataFilterState, View view, Ref.ObjectRef dataFilterState2, MainActivity mainActivity, DownloadAdapter downloadAdapter, TextView textView, RecyclerView recyclerView, TextView textView2, Ref.ObjectRef dataFilterState3) {
        this.queryHolder = dataFilterState;
        this.clearButton = view;
        this.suggestionsHolder = dataFilterState2;
        this.activity = mainActivity;
        this.adapter = downloadAdapter;
        this.emptyLabel = textView;
        this.suggestionsList = recyclerView;
        this.countLabel = textView2;
        this.resultHolder = dataFilterState3;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text;
        if (editable != null) {
            text = editable.toString();
        } else {
            text = null;
        }
        Ref.ObjectRef dataFilterState = this.queryHolder;
        // A null Editable becomes an empty string, so the query box never holds null after an
        // edit.
        dataFilterState.element = text != null ? text : "";
        View view = this.clearButton;
        // Visibility 0 is VISIBLE and 8 is GONE. XOR with true negates isBlank, so the button is
        // visible only for a non-blank query.
        view.setVisibility(unnamed.StringUtils.isBlank((CharSequence) dataFilterState.element) ^ true ? 0 : 8);
        MainActivity.bindDownloads(this.activity, this.adapter, this.emptyLabel, this.suggestionsList, this.countLabel, this.resultHolder, this.queryHolder, (List) this.suggestionsHolder.element);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int i, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int i, int i2) {
    }
}
