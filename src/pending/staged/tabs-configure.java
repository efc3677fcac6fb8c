import unnamed.TabWebViewClient;
import unnamed.BrowserChromeClient;
import unnamed.ScrollChangeListener;
    /** Sets up a tab's WebView: web settings, the tab's page and chrome clients, the bars' scroll listener. */
    public final void configureWebView(WebTab tab, SelectionWebView view) {
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setMediaPlaybackRequiresUserGesture(true);
        if (tab.mobileUserAgent == null || tab.mobileUserAgent.isEmpty()) tab.mobileUserAgent = settings.getUserAgentString();
        view.setWebViewClient(new TabWebViewClient(this, tab));
        view.setWebChromeClient(new BrowserChromeClient(this, tab, view));
        view.setOnScrollChangeListener(new ScrollChangeListener(this, tab, view));
    }

