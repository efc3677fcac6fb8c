/*
 * Editable factory that wraps text in a ClassBackedEditable for the configured class, falling back
 * to the platform's default Editable when no class is set.
 */
package unnamed;

import android.text.Editable;

public final class ClassEditableFactory extends Editable.Factory {
    public static volatile ClassEditableFactory instance;
    public static Class editableClass;
    public static final Object lock = new Object();

    @Override
    public final Editable newEditable(CharSequence charSequence) {
        // The static field is read once into a local, so the null check and the use see the same
        // value.
        Class cls = editableClass;
        return cls != null ? new ClassBackedEditable(cls, charSequence) : super.newEditable(charSequence);
    }
}
