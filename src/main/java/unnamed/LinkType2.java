package unnamed;

/**
 * How the link menu offers to open a link: in the browser (background or new tab), in another
 * app after confirmation, or not at all.
 */
public enum LinkType2 {
    BROWSER,
    EXTERNAL_CONFIRMATION,
    BLOCKED
}
