package unnamed;

/** What a long press hit when it offers the image menu: an image, or an image inside a link. */
public enum TabGroup {
    IMAGE,
    LINKED_IMAGE
}
