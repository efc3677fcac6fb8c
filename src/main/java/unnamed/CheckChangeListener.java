/*
 * Handles check changes for three kinds of toggle groups, picked by mode, and acts only when an
 * option becomes checked. Mode 0 maps a model-provider option to a ConnectionProfile, fills an
 * empty base-URL field with that provider's default, and hides a text view. Mode 1 stores
 * BOOKMARKS or HISTORY into a shared filter Ref and calls the render function held in a second
 * Ref. Other modes set a view's content description from the filter Ref's current value.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.kh.browser.MainActivity;
import com.kh.browser.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class CheckChangeListener implements FilterSelectListener {
    public final int mode;
    public final Object target;
    public final Object extra;

    /**
     * Mode 0 constructor: the activity is not kept, only the URL field and the view to hide.
     */
    public CheckChangeListener(MainActivity mainActivity, TextInputEditText textInputEditText, TextView textView) {
        this.mode = 0;
        this.target = textInputEditText;
        this.extra = textView;
    }

    @Override
    public final void onCheckedChange(int checkedId, boolean checked) {
        String baseUrl;

        switch (this.mode) {
            case 0:
                TextInputEditText textInputEditText = (TextInputEditText) this.target;
                TextView textView = (TextView) this.extra;
                PathInterpolator pathInterpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
                if (checked) {
                    // The anthropic and gemini option ids map to their profiles; any other checked
                    // id means OPENAI_COMPATIBLE.
                    ConnectionProfile connectionProfile = checkedId == R.id.model_provider_anthropic ? ConnectionProfile.ANTHROPIC : checkedId == R.id.model_provider_gemini ? ConnectionProfile.GEMINI : ConnectionProfile.OPENAI_COMPATIBLE;
                    Editable text = textInputEditText.getText();
                    // Only an empty or blank field is filled, so a URL the user typed survives
                    // switching provider.
                    if (text == null || StringUtils.isBlank(text)) {
                        // Defaults follow enum position: ordinal 0 gets the OpenAI URL, 1
                        // Anthropic, 2 Gemini; reordering ConnectionProfile's constants changes
                        // which URL each provider gets.
                        int ordinal = connectionProfile.ordinal();
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    ThrowHelper.noWhenBranchMatched();
                                    return;
                                } else {
                                    baseUrl = "https://generativelanguage.googleapis.com";
                                }
                            } else {
                                baseUrl = "https://api.anthropic.com";
                            }
                        } else {
                            baseUrl = "https://api.openai.com/v1";
                        }
                        textInputEditText.setText(baseUrl);
                    }
                    // 8 is View.GONE.
                    textView.setVisibility(8);
                    return;
                }
                return;
            case 1:
                Ref.ObjectRef filterState = (Ref.ObjectRef) this.target;
                Ref.ObjectRef renderHolder = (Ref.ObjectRef) this.extra;
                if (checked) {
                    // Any checked id other than the bookmarks tab selects HISTORY.
                    filterState.element = checkedId == R.id.library_bookmarks_tab ? DataType.BOOKMARKS : DataType.HISTORY;
                    // The render function must be stored in its Ref before a tab is checked; a
                    // null element raises the uninitialized error for "render".
                    Function0 actionTask = (Function0) renderHolder.element;
                    if (actionTask != null) {
                        actionTask.invoke();
                        return;
                    } else {
                        ObjectUtils.throwUninitialized("render");
                        throw null;
                    }
                }
                return;
            default:
                if (checked) {
                    View view = (View) this.target;
                    view.setContentDescription(((Ref.ObjectRef) this.extra).element == DataType.BOOKMARKS ? "清空书签" : "清空历史");
                    return;
                }
                return;
        }
    }

    /**
     * Constructor for modes 1 and above; target and extra must match the casts that mode performs.
     */
    public CheckChangeListener(Object obj, Ref.ObjectRef dataFilterState, int mode) {
        this.mode = mode;
        this.target = obj;
        this.extra = dataFilterState;
    }

}
