package unnamed;

/**
 * One bookmark or history row of the library sheet. Click handlers get it back and act on its id
 * and url.
 */
public final class ActionRequest2 {
    public final String id;
    public final ActionType2 type;
    public final String title;
    public final String url;
    public final String subtitle;

    public ActionRequest2(String id, ActionType2 type, String title, String url, String subtitle) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.url = url;
        this.subtitle = subtitle;
    }
}
