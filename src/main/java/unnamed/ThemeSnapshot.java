/*
 * Immutable record of a tint list, a configuration and the identity of a theme.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class ThemeSnapshot {
    public final Configuration configuration;
    public final int themeHash;
    public final ColorStateList tint;

    public ThemeSnapshot(ColorStateList colorStateList, Configuration configuration, Resources.Theme theme) {
        this.tint = colorStateList;
        this.configuration = configuration;
        // Only the theme's hash is kept, not the theme itself; a null theme is recorded as 0.
        this.themeHash = theme == null ? 0 : theme.hashCode();
    }
}
