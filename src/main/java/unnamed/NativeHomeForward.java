package unnamed;

/**
 * A forward step pending on a tab's page after back from the native home page reached by 主页:
 * forward goes home again while the tab still shows url.
 */
public final class NativeHomeForward {
    public final String url;

    public NativeHomeForward(String url) {
        this.url = url;
    }
}
