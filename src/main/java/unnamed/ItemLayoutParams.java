/*
 * RecyclerView layout params with extra public span and state fields. Each constructor only
 * forwards to the superclass, so every flag starts false and spanSize and spanIndex start at 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemLayoutParams extends RecyclerView.LayoutParams {
    public boolean isAnimated;
    public boolean isChanged;
    public boolean isDecorated;
    public boolean isFullSpan;
    public int spanSize;
    public int spanIndex;

    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }

    public ItemLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public ItemLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
