package unnamed;

/** The kind of page a menu item is offered on: the built-in home page or a web page. */
public enum PageKind {
    HOME,
    WEB
}
