/*
 * Answers window-inset queries for API 30 and later by mapping each compat type mask to the
 * platform type and asking the wrapped WindowInsets directly.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class InsetsCompat30 extends WindowInsetsCompatApi30
{

    /**
     * Shared compat wrapper around the platform's already-consumed insets.
     */
    public static final WindowInsetsCompat consumedInsets = WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED, null);

    public InsetsCompat30(WindowInsetsCompat windowinsetscompat, WindowInsets windowinsets)
    {
        super(windowinsetscompat, windowinsets);
    }

    /**
     * Left empty; every query here reads the platform insets, so nothing is taken from the root
     * view.
     */
    @Override
    public final void updateFromRootView(View view)
    {
    }

    @Override
    public Insets2 getInsets(int i)
    {
        return Insets2.fromPlatform(platformInsets.getInsets(InsetsTypeMapper.toPlatformType(i)));
    }

    @Override
    public Insets2 getInsetsIgnoringVisibility(int i)
    {
        return Insets2.fromPlatform(platformInsets.getInsetsIgnoringVisibility(InsetsTypeMapper.toPlatformType(i)));
    }

    @Override
    public boolean isVisible(int i)
    {
        return platformInsets.isVisible(InsetsTypeMapper.toPlatformType(i));
    }

}
