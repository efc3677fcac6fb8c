/*
 * Sets insets for a type code: it maps the code through InsetsTypeMapper, converts the Insets2 to
 * platform Insets, and passes both with the inherited builder to AutofillHelper.setInsets.
 */
package unnamed;

import android.graphics.Insets;

public class InsetsDispatcher extends InsetsCompatBase {
    public InsetsDispatcher() {
    }

    public InsetsDispatcher(WindowInsetsCompat insets) {
        super(insets);
    }

    @Override
    public void apply(int displayCutoutMode, Insets2 insets2) {
        int platformType = InsetsTypeMapper.toPlatformType(displayCutoutMode);

        Insets insets = insets2.toInsets();

        AutofillHelper.setInsets(builder, platformType, insets);
    }

}
