/*
 * Three named visibility states, NONE, SHOW and HIDE, with ordinals 0, 1 and 2.
 */
package unnamed;

public enum VisibilityMode {
    NONE, SHOW, HIDE
}
