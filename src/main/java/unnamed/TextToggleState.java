/*
 * A plain mutable holder pairing an enabled flag with text. The fields start false and null.
 */
package unnamed;

public final class TextToggleState {
    public boolean enabled;
    public String text;
}
