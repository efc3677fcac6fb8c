/*
 * Wraps a TextInputHolder and forwards getting and setting its text classifier through two static
 * helpers on that class, keeping no state besides the host.
 */
package unnamed;

import android.view.textclassifier.TextClassifier;

public final class TextClassifierWrapper {
    public final TextInputHolder host;

    public TextClassifierWrapper(TextInputHolder host) {
        this.host = host;
    }

    public final TextClassifier getTextClassifier() {
        return TextInputHolder.superGetTextClassifier(this.host);
    }

    public final void setTextClassifier(TextClassifier tc) {
        TextInputHolder.superSetTextClassifier(this.host, tc);
    }
}
