/*
 * Declares two browsing modes: standard and incognito.
 */
package unnamed;

public enum BrowseMode {
    STANDARD,
    INCOGNITO
}
