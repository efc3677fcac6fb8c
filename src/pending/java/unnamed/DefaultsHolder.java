/*
 * Exposes one shared DefaultSettings instance, created once when the interface is initialized.
 */
package unnamed;

public interface DefaultsHolder {
    public static final DefaultSettings Builder = new DefaultSettings();
}
