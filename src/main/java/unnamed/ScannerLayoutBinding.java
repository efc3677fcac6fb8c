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

/**
 * Holds direct references to the views of one layout. Every field is final and is set once in the
 * constructor.
 */
public final class ScannerLayoutBinding {
    public final FrameLayout root;
    public final EditText queryInput;
    public final TextView activityTitle;
    public final LinearLayout bottomSearchInput;
    public final MaterialCardView footerInfoCard;
    public final TextView hintText;
    /**
     * The four spacers, maskView and root are typed only as View or FrameLayout, so any
     * view-specific API needs a cast by the caller.
     */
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
    /**
     * Field types follow the declarations, not the names. torchButton is a TextView and modeButton
     * is a LinearLayout, so code expecting a real button widget must not cast them as one.
     */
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
    /**
     * gallery, flashButton, the zoom buttons and the other ImageButtons are separate views from
     * torchButton. Changing one does not affect the others.
     */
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

    /**
     * All sixty arguments are positional, and many share a type. Two TextViews or ImageButtons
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
            FrameLayout bottomContainer, LinearLayout divider) {
        // Nothing is checked here. A null argument is stored as is and only fails when the field
        // is first used.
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
    }
}
