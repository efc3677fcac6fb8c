/*
 * Callback that receives a segment together with the integer value it changed to.
 */
package unnamed;

import kotlinx.coroutines.internal.Segment;

public interface PreferenceChangeListener {
    public abstract void onValueChanged(Segment segment, int newValue);
}
