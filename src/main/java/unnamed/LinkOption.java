package unnamed;

/**
 * The entries of the link long-press menu, in the order LinkMenuClickListener dispatches on. key
 * names an entry in the saved "visible_items" set.
 */
public enum LinkOption {
    OPEN_IN_BACKGROUND("open_background", "后台打开"),
    OPEN_IN_NEW_TAB("open_new_tab", "在新标签页打开"),
    OPEN_LINK("open_external", "用其他应用打开"),
    HIDE_ELEMENT("hide_element", "隐藏此元素"),
    COPY_TEXT("copy_text", "复制链接文字"),
    COPY_LINK("copy_link", "复制链接"),
    SHARE("share", "分享链接"),
    CUSTOMIZE("customize", "定制链接菜单");

    public final String key;
    public final String label;

    LinkOption(String key, String label) {
        this.key = key;
        this.label = label;
    }
}
