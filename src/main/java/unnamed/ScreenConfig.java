/*
 * Carries no state: both constructors accept a width flag, and one also a Configuration, but keep
 * neither.
 */
package unnamed;

import android.content.res.Configuration;

public final class ScreenConfig {
    public ScreenConfig(final boolean sw600dp) {
    }

    public ScreenConfig(final boolean sw600dp, final Configuration configuration) {
        this(sw600dp);
    }
}
