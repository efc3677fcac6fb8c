/*
 * Holds direct references to the views of both the main screen and the scanner screen in one
 * object, so either layout can be bound by the same code. bind resolves every view at runtime from
 * its resource id name. A view that the inflated layout does not contain, or whose id name has no
 * resource, ends up as null, and code using the field has to allow for that. The sixty-six
 * constructor views are final, while twelve further views are assigned after construction and stay
 * mutable.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ScannerLayoutBinding {
    /**
     * Unlike every other field, root is not looked up by id. bind casts the view it is given, so
     * the inflated layout's top view has to be a FrameLayout or bind throws ClassCastException.
     */
    public final FrameLayout root;
    /**
     * From here through frameView each field may be null when its view is absent. A view that
     * exists but has another class than its field makes bind throw ClassCastException, because the
     * cast happens where v's result is passed as the typed argument.
     */
    public final EditText queryInput;
    public final TextView activityTitle;
    public final LinearLayout bottomSearchInput;
    public final MaterialCardView footerInfoCard;
    public final TextView hintText;
    public final View spacerTop;
    public final View spacerBottom;
    public final View spacerStart;
    public final View spacerEnd;
    public final MaterialCardView actionCard;
    public final TextView subtitleText;
    public final ImageButton gemail;
    public final View maskView;
    public final TextView captionText;
    public final ImageButton gcalendar;
    public final ImageButton gmap;
    public final ImageButton historyButton;
    public final LinearLayout headerLayout;
    public final FrameLayout webViewContainer;
    public final MaterialButton cancelButton;
    public final TextView torchButton;
    public final LinearLayout counterLayout;
    public final MaterialButton confirmButton;
    public final TextView statusText;
    public final TextView bottomSearchLabel;
    public final SwipeRefreshLayout refreshLayout;
    public final FrameLayout cameraContainer;
    public final ImageButton closeButton;
    public final ImageButton backButton;
    public final TextView countText;
    public final EditText searchInput;
    public final ImageButton gallery;
    public final MaterialCardView scanFrameCard;
    public final ImageButton flashButton;
    public final ImageButton clearButton;
    public final FrameLayout previewContainer;
    public final ImageButton shareButton;
    public final LinearLayout topSearchBar;
    public final ImageView logoImage;
    public final ScrollView historyScroll;
    public final EditText urlInput;
    public final LinearLayout modeButton;
    public final ImageButton zoomOutButton;
    public final TextView actionLabel;
    public final TextView errorText;
    public final ImageButton zoomInButton;
    public final LinearLayout footerLayout;
    public final TextView modeLabel;
    public final ProgressBar progressBar;
    public final ImageView infoIcon;
    public final TextView titleText;
    public final ImageView statusIcon;
    public final GridLayout gridLayout;
    public final LinearLayout bottomBar;
    public final TextView footerText;
    public final ImageButton helpButton;
    public final TextView resultText;
    public final FrameLayout bottomContainer;
    public final LinearLayout divider;
    // The main screen's own views; the scanner's layout has none of them.
    public final FrameLayout rootLayout;
    public final FrameLayout overlayContainer;
    public final View topDivider;
    public final View bottomDivider;
    public final View overlayView;
    public final View frameView;
    // Toolbar buttons and the failed-load panel of the main screen, looked up by bind(View) after
    // construction (MainActivity.wireMenu joins them to MainActivityClickListener).
    public ImageButton forwardButton;
    public ImageButton homeButton;
    public ImageButton aiButton;
    public ImageButton tabsButton;
    public ImageButton menuButton;
    public LinearLayout errorLayout;
    public View errorRetryButton;
    public View errorHomeButton;
    // URL-bar suggestions of the main screen (MainActivity.populateToolbar fills it).
    public LinearLayout suggestionsList;
    // Further small touch targets of the top bar that ActivityTask 1 enlarges (absent views stay null).
    public LinearLayout infoLayout;
    public ImageButton settingsButton;
    public ImageButton galleryButton;

    /**
     * All sixty-six arguments are positional, and many share a type. Two TextViews or ImageButtons
     * given in swapped order still compile but bind the wrong views, so callers must keep exactly
     * this order. Adding a view means changing the field list, this parameter list and the
     * assignments together.
     */
    public ScannerLayoutBinding(
            FrameLayout root, EditText queryInput, TextView activityTitle, LinearLayout bottomSearchInput,
            MaterialCardView footerInfoCard, TextView hintText, View spacerTop, View spacerBottom,
            View spacerStart, View spacerEnd, MaterialCardView actionCard, TextView subtitleText,
            ImageButton gemail, View maskView, TextView captionText, ImageButton gcalendar,
            ImageButton gmap, ImageButton historyButton, LinearLayout headerLayout, FrameLayout webViewContainer,
            MaterialButton cancelButton, TextView torchButton, LinearLayout counterLayout,
            MaterialButton confirmButton, TextView statusText, TextView bottomSearchLabel,
            SwipeRefreshLayout refreshLayout, FrameLayout cameraContainer,
            ImageButton closeButton, ImageButton backButton, TextView countText, EditText searchInput,
            ImageButton gallery, MaterialCardView scanFrameCard, ImageButton flashButton,
            ImageButton clearButton, FrameLayout previewContainer, ImageButton shareButton,
            LinearLayout topSearchBar, ImageView logoImage, ScrollView historyScroll, EditText urlInput,
            LinearLayout modeButton, ImageButton zoomOutButton, TextView actionLabel, TextView errorText,
            ImageButton zoomInButton, LinearLayout footerLayout, TextView modeLabel, ProgressBar progressBar,
            ImageView infoIcon, TextView titleText, ImageView statusIcon, GridLayout gridLayout,
            LinearLayout bottomBar, TextView footerText, ImageButton helpButton, TextView resultText,
            FrameLayout bottomContainer, LinearLayout divider, FrameLayout rootLayout,
            FrameLayout overlayContainer, View topDivider, View bottomDivider, View overlayView, View frameView) {
        // The assignments only store the references: no view is checked or changed, and null
        // arguments are kept as null.
        this.root = root;
        this.queryInput = queryInput;
        this.activityTitle = activityTitle;
        this.bottomSearchInput = bottomSearchInput;
        this.footerInfoCard = footerInfoCard;
        this.hintText = hintText;
        this.spacerTop = spacerTop;
        this.spacerBottom = spacerBottom;
        this.spacerStart = spacerStart;
        this.spacerEnd = spacerEnd;
        this.actionCard = actionCard;
        this.subtitleText = subtitleText;
        this.gemail = gemail;
        this.maskView = maskView;
        this.captionText = captionText;
        this.gcalendar = gcalendar;
        this.gmap = gmap;
        this.historyButton = historyButton;
        this.headerLayout = headerLayout;
        this.webViewContainer = webViewContainer;
        this.cancelButton = cancelButton;
        this.torchButton = torchButton;
        this.counterLayout = counterLayout;
        this.confirmButton = confirmButton;
        this.statusText = statusText;
        this.bottomSearchLabel = bottomSearchLabel;
        this.refreshLayout = refreshLayout;
        this.cameraContainer = cameraContainer;
        this.closeButton = closeButton;
        this.backButton = backButton;
        this.countText = countText;
        this.searchInput = searchInput;
        this.gallery = gallery;
        this.scanFrameCard = scanFrameCard;
        this.flashButton = flashButton;
        this.clearButton = clearButton;
        this.previewContainer = previewContainer;
        this.shareButton = shareButton;
        this.topSearchBar = topSearchBar;
        this.logoImage = logoImage;
        this.historyScroll = historyScroll;
        this.urlInput = urlInput;
        this.modeButton = modeButton;
        this.zoomOutButton = zoomOutButton;
        this.actionLabel = actionLabel;
        this.errorText = errorText;
        this.zoomInButton = zoomInButton;
        this.footerLayout = footerLayout;
        this.modeLabel = modeLabel;
        this.progressBar = progressBar;
        this.infoIcon = infoIcon;
        this.titleText = titleText;
        this.statusIcon = statusIcon;
        this.gridLayout = gridLayout;
        this.bottomBar = bottomBar;
        this.footerText = footerText;
        this.helpButton = helpButton;
        this.resultText = resultText;
        this.bottomContainer = bottomContainer;
        this.divider = divider;
        this.rootLayout = rootLayout;
        this.overlayContainer = overlayContainer;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.overlayView = overlayView;
        this.frameView = frameView;
    }

    /**
     * Binds the views of an inflated layout by id name (field urlInput has id url_input). The
     * main screen and the scanner each lay out only their own views; the others stay null.
     */
    public static ScannerLayoutBinding bind(View root) {
        // The id names must stay in the same order as the constructor parameters. v takes its type
        // from each parameter, so a name shifted by one place either binds a view of the wrong
        // kind to a field or fails with ClassCastException when the types differ.
        ScannerLayoutBinding binding = new ScannerLayoutBinding((FrameLayout) root, v(root, "query_input"), v(root, "activity_title"),
                v(root, "bottom_search_input"), v(root, "footer_info_card"), v(root, "hint_text"), v(root, "spacer_top"),
                v(root, "spacer_bottom"), v(root, "spacer_start"), v(root, "spacer_end"), v(root, "action_card"),
                v(root, "subtitle_text"), v(root, "gemail"), v(root, "mask_view"), v(root, "caption_text"),
                v(root, "gcalendar"), v(root, "gmap"), v(root, "history_button"), v(root, "header_layout"),
                v(root, "web_view_container"), v(root, "cancel_button"), v(root, "torch_button"), v(root, "counter_layout"),
                v(root, "confirm_button"), v(root, "status_text"), v(root, "bottom_search_label"), v(root, "refresh_layout"),
                v(root, "camera_container"), v(root, "close_button"), v(root, "back_button"), v(root, "count_text"),
                v(root, "search_input"), v(root, "gallery"), v(root, "scan_frame_card"), v(root, "flash_button"),
                v(root, "clear_button"), v(root, "preview_container"), v(root, "share_button"), v(root, "top_search_bar"),
                v(root, "logo_image"), v(root, "history_scroll"), v(root, "url_input"), v(root, "mode_button"),
                v(root, "zoom_out_button"), v(root, "action_label"), v(root, "error_text"), v(root, "zoom_in_button"),
                v(root, "footer_layout"), v(root, "mode_label"), v(root, "progress_bar"), v(root, "info_icon"),
                v(root, "title_text"), v(root, "status_icon"), v(root, "grid_layout"), v(root, "bottom_bar"),
                v(root, "footer_text"), v(root, "help_button"), v(root, "result_text"), v(root, "bottom_container"),
                v(root, "divider"), v(root, "root_layout"), v(root, "overlay_container"), v(root, "top_divider"),
                v(root, "bottom_divider"), v(root, "overlay_view"), v(root, "frame_view"));
        // These twelve are found after construction because they are not constructor parameters. A
        // new optional view can be added here with a non-final field instead of growing the
        // constructor.
        binding.forwardButton = v(root, "forward_button");
        binding.homeButton = v(root, "home_button");
        binding.aiButton = v(root, "ai_button");
        binding.tabsButton = v(root, "tabs_button");
        binding.menuButton = v(root, "menu_button");
        binding.errorLayout = v(root, "error_layout");
        binding.errorRetryButton = v(root, "error_retry_button");
        binding.errorHomeButton = v(root, "error_home_button");
        binding.suggestionsList = v(root, "suggestions_list");
        binding.infoLayout = v(root, "info_layout");
        binding.settingsButton = v(root, "settings_button");
        binding.galleryButton = v(root, "gallery_button");
        return binding;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T v(View root, String idName) {
        // Resources.getIdentifier returns 0 when the app package has no id resource of that name.
        // bind calls this 77 times, and each call is a lookup by name rather than a compiled R.id
        // constant.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        // Null comes back in two cases: there is no id resource at all, or the id exists but its
        // view is not inside root's hierarchy, since findViewById searches only root and its
        // descendants.
        return id == 0 ? null : (T) root.findViewById(id);
    }
}
