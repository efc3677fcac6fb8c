/*
 * Checks a remote release manifest, downloads the announced APK through the system DownloadManager
 * and verifies it before handing it on. checkForUpdate launches UpdateCheckJob in the lifecycle
 * scope. startDownload enqueues the APK, saves the download id and the release as JSON in the
 * preference store, and starts an UpdatePackageVerifier coroutine with that id.
 * recoverPendingState and checkDownloadCompletion reload the saved state. They clear it once the
 * installed version has reached the target, and otherwise resume the watcher or launch
 * verification. verifyDownloadedApk checks size, SHA-256, package name, version code and signers
 * against both the manifest and the running app.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleCoroutineScope;

import com.google.android.material.button.MaterialButton;
import com.kh.browser.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

public final class AppUpdater {
    public final AppCompatActivity context;
    public final LifecycleCoroutineScope scope;
    public final TaggedHolder preferenceStore;
    public final DownloadManager downloadManager;

    /**
     * Set when a check starts; while it stays set, further checkForUpdate calls only show the
     * toast and return, so checks do not overlap.
     */
    public boolean isChecking;
    /**
     * Target version whose finished download already had verification launched by
     * checkDownloadCompletion; clearPendingState resets it to 0 so the same version can be handled
     * again.
     */
    public long handledVersionCode;
    /**
     * In this class these two flags are only ever reset, in clearPendingState.
     */
    public boolean hasPendingRelease;
    public boolean hasPendingInstall;
    /**
     * Stops startDownload and recoverPendingState from starting a second UpdatePackageVerifier
     * watcher; nothing in this class sets it back to false.
     */
    public boolean isWatchingDownload;

    public AppUpdater(final AppCompatActivity context, final LifecycleCoroutineScope scope) {
        this.context = context;
        this.scope = scope;
        this.preferenceStore = new TaggedHolder(context, 20);
        this.downloadManager = context.getSystemService(DownloadManager.class);
    }

    /**
     * Hashes the raw certificate bytes with SHA-256 and renders them as hex text, the same form
     * used to compare file signers, installed signers and the manifest signer field.
     */
    public static String signatureSha256(final Signature signature) throws NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return CollectionUtils3.toHex(digest.digest(signature.toByteArray()), "", new QueryDispatcher(11), 30);
    }

    public static PendingRelease fetchUpdateInfo() throws IOException, URISyntaxException {
        final HttpURLConnection connection = (HttpURLConnection)
                new URL("https://update-server.example/browser/update.json").openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            // Redirects are not followed, so any 3xx answer fails the 200 check below instead of
            // being fetched from another location.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("User-Agent", "KanhaiBrowser/0.8.11 Android");
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("更新服务器返回 " + connection.getResponseCode());
            }
            // Rejects early when the server declares more than 64 KiB; an unknown length is
            // reported as -1 and passes, which is why the read loop counts again.
            if (connection.getContentLengthLong() > 65536L) {
                throw new IllegalStateException("版本清单过大");
            }
            final byte[] body;
            try (InputStream input = connection.getInputStream()) {
                final ByteArrayOutputStream output = new ByteArrayOutputStream();
                final byte[] buffer = new byte[4096];
                int count;
                while ((count = input.read(buffer)) >= 0) {
                    // The limit is checked before writing: with 63,000 bytes held and a 4,096-byte
                    // read, 67,096 exceeds 65,536 and reading stops with an exception.
                    if (output.size() + count > 65536) {
                        throw new IllegalStateException("版本清单过大");
                    }
                    output.write(buffer, 0, count);
                }
                body = output.toByteArray();
            }
            // The whole body is decoded as UTF-8 and parsed into a PendingRelease in one step.
            return ObjectUtils.parseRelease(new String(Objects.requireNonNull(body), Charsets.UTF_8));
        } finally {
            // Runs on success and after every throw above, releasing the connection.
            connection.disconnect();
        }
    }

    public static void showUpdateDialog(
            final AppUpdater updater,
            final String title,
            final String subtitle,
            final String notes,
            String notesLabel,
            final String primaryText,
            final String secondaryText,
            final String tertiaryText,
            final Function0 primaryAction,
            Function0 secondaryAction,
            UpdatePromptAction tertiaryAction,
            final int defaults
    ) {
        // Bits 8, 0x100 and 0x200 select the defaults for the notes label and the secondary and tertiary actions.
        if ((defaults & 8) != 0) {
            notesLabel = "更新内容";
        }
        if ((defaults & 0x100) != 0) {
            secondaryAction = null;
        }
        if ((defaults & 0x200) != 0) {
            tertiaryAction = null;
        }
        // Adding a dialog window to a finishing or destroyed activity fails, so the call is
        // dropped instead.
        final Activity activity = updater.context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update, null, false);
        ((TextView) view.findViewById(R.id.update_title)).setText(title);
        ((TextView) view.findViewById(R.id.update_subtitle)).setText(subtitle);
        final View notesCard = view.findViewById(R.id.update_notes_card);
        final TextView notesView = (TextView) view.findViewById(R.id.update_notes);
        // The notes card appears only for non-null, non-blank notes, and the label is set only in
        // that branch.
        if (notes != null && !StringUtils.isBlank(notes)) {
            notesCard.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.update_notes_label)).setText(notesLabel);
            notesView.setText(notes);
        } else {
            notesCard.setVisibility(View.GONE);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        final Window window = dialog.getWindow();
        if (window != null) {
            // Swaps the default dialog background for the app's surface drawable; getWindow can
            // return null, hence the check.
            window.setBackgroundDrawableResource(R.drawable.dialog_surface_background);
        }
        final MaterialButton primaryButton = (MaterialButton) view.findViewById(R.id.update_primary);
        primaryButton.setText(primaryText);
        // Each listener receives the dialog, its action and a distinct int: 1 for primary, 2 for
        // secondary, 0 for tertiary.
        primaryButton.setOnClickListener(new DismissingClickListener(dialog, primaryAction, 1));
        final MaterialButton secondaryButton = (MaterialButton) view.findViewById(R.id.update_secondary);
        // A visible secondary button can still carry a null action, as in showMessage, where bit
        // 0x100 forces it to null.
        if (secondaryText != null && !StringUtils.isBlank(secondaryText)) {
            secondaryButton.setText(secondaryText);
            secondaryButton.setOnClickListener(new DismissingClickListener(dialog, secondaryAction, 2));
        } else {
            secondaryButton.setVisibility(View.GONE);
        }
        final MaterialButton tertiaryButton = (MaterialButton) view.findViewById(R.id.update_tertiary);
        if (tertiaryText != null && !StringUtils.isBlank(tertiaryText)) {
            tertiaryButton.setVisibility(View.VISIBLE);
            tertiaryButton.setText(tertiaryText);
            tertiaryButton.setOnClickListener(new DismissingClickListener(dialog, tertiaryAction, 0));
        } else {
            tertiaryButton.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * alarm marks a user-visible check: only then is the progress toast shown, both when a check
     * is already running and when a new one starts.
     */
    public final void checkForUpdate(final boolean alarm) {
        if (isChecking) {
            if (alarm) {
                Toast.makeText(context, "正在检查更新…", Toast.LENGTH_LONG).show();
            }
            return;
        }
        isChecking = true;
        if (alarm) {
            Toast.makeText(context, "正在检查更新…", Toast.LENGTH_LONG).show();
        }
        // The check itself runs as UpdateCheckJob on the lifecycle coroutine scope, so it is tied
        // to the activity's lifecycle.
        CoroutineLauncher.launch(scope, null, new UpdateCheckJob(this, alarm, null), 3);
    }

    /**
     * Removes both persisted keys and resets the in-memory markers, so later reconcile steps see
     * no pending update.
     */
    public final void clearPendingState() {
        ((SharedPreferences) preferenceStore.delegate).edit()
                .remove("pending_download_id")
                .remove("pending_release")
                .apply();
        handledVersionCode = 0L;
        hasPendingRelease = false;
        hasPendingInstall = false;
    }

    public final void startDownload(final PendingRelease release) {
        final SharedPreferences preferences = (SharedPreferences) preferenceStore.delegate;
        final String expectedPackageName = release.packageName;
        final String expectedVersionName = release.versionName;
        final String expectedApkUrl = release.apkUrl;
        // Refuses to download when the manifest's package differs from the running package, since
        // the later package and signer checks in verifyDownloadedApk could not pass.
        if (!ObjectUtils.equal(expectedPackageName, context.getPackageName())) {
            showMessage(
                    "无法覆盖安装",
                    "当前是调试版本；正式更新只提供给已安装的正式版看海浏览器。",
                    null
            );
            return;
        }

        // getExternalFilesDir returns null when that storage is unavailable.
        final File directory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (directory == null) {
            showMessage("下载失败", "无法访问应用下载目录", null);
            return;
        }
        // Built from the same three parts as in verifyDownloadedApk, so the verifier finds the
        // file from versionName alone.
        final String filename = StringFormatter.format(
                "KanhaiBrowser-",
                expectedVersionName,
                "-arm64.apk"
        );
        final File outputFile = new File(directory, filename);
        // A leftover file of the same name is deleted so the file later found under this name is
        // the fresh download; the result of delete is not checked.
        final File replaceTarget = outputFile.exists() ? outputFile : null;
        if (replaceTarget != null) {
            replaceTarget.delete();
        }

        // Metered networks are allowed and roaming is not; the completion notification stays
        // visible, and the file goes to the app's own Downloads folder under filename.
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(expectedApkUrl))
                .setTitle("看海浏览器 " + expectedVersionName)
                .setDescription("正在下载更新")
                .setMimeType("application/vnd.android.package-archive")
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(false)
                .setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                )
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, filename);

        final long downloadId = downloadManager.enqueue(request);
        // The id is persisted so recoverPendingState and checkDownloadCompletion can find this
        // download after the activity is recreated.
        preferences.edit().putLong("pending_download_id", downloadId).apply();
        // Every release field is saved so later verification can compare size, digest, package,
        // version and signer without fetching the manifest again.
        final JsonObject json = new JsonObject();
        json.putLong("versionCode", release.versionCode);
        json.putString(release.versionName, "versionName");
        json.putString(release.packageName, "packageName");
        json.putString(release.apkUrl, "apkUrl");
        json.putLong("sizeBytes", release.sizeBytes);
        json.putString(release.sha256, "sha256");
        json.putString(release.signingCertificateSha256, "signingCertificateSha256");
        json.putString(release.channel, "channel");
        json.putString(release.notes, "notes");
        preferences.edit().putString("pending_release", json.toString()).apply();

        Toast.makeText(context, "已开始下载，可在系统通知中查看进度", Toast.LENGTH_LONG).show();
        // If a watcher is already running, no new one is started for this id.
        if (isWatchingDownload) {
            return;
        }
        isWatchingDownload = true;
        CoroutineLauncher.launch(scope, null, new UpdatePackageVerifier(this, downloadId, null), 3);
    }

    /**
     * Returns the DownloadManager status column for the id, or null when the manager has no row
     * for it; try-with-resources closes the cursor.
     */
    public final Integer queryDownloadStatus(final long downloadId) {
        final DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        try (Cursor cursor = downloadManager.query(query)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
        }
    }

    public final void checkDownloadCompletion() {
        // 0 is the default when no download id is stored.
        final long downloadId = ((SharedPreferences) preferenceStore.delegate).getLong("pending_download_id", 0L);
        final PendingRelease release = preferenceStore.getRelease();
        if (release == null) {
            return;
        }
        final long targetVersionCode = release.versionCode;
        final DownloadDecision reconcile;
        // State is kept only while a download exists and the app is still older than the target:
        // installed 120, target 121, id 5 keeps it; once 121 is installed, 121 < 121 fails and the
        // state is cleared.
        if (downloadId > 0L && installedVersionCode() < targetVersionCode) {
            reconcile = DownloadDecision.KEEP;
        } else {
            reconcile = DownloadDecision.CLEAR;
        }
        if (reconcile == DownloadDecision.CLEAR) {
            clearPendingState();
            return;
        }
        if (downloadId <= 0L) {
            return;
        }
        final Integer status = queryDownloadStatus(downloadId);
        // Verification launches once per target version: handledVersionCode is set before the
        // launch, so repeated calls after success do nothing until clearPendingState resets it.
        if (status != null && status == DownloadManager.STATUS_SUCCESSFUL &&
                handledVersionCode != targetVersionCode) {
            handledVersionCode = targetVersionCode;
            CoroutineLauncher.launch(scope, null, new UpdatePackageVerifier(this, downloadId, release, null, 0), 3);
        }
    }

    /**
     * Falls back to the fixed value 67 when the package lookup throws.
     */
    public final long installedVersionCode() {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .getLongVersionCode();
        } catch (final Throwable ignored) {
            return 67L;
        }
    }

    /**
     * Applies the same reconcile rule as checkDownloadCompletion, and a missing release also
     * clears; a kept download restarts the watcher unless one is already running.
     */
    public final void recoverPendingState() {
        final long downloadId = ((SharedPreferences) preferenceStore.delegate).getLong("pending_download_id", 0L);
        final PendingRelease release = preferenceStore.getRelease();
        final Long targetVersionCode = release != null ? release.versionCode : null;
        final DownloadDecision reconcile;
        if (release == null) {
            reconcile = DownloadDecision.CLEAR;
        } else if (downloadId > 0 && targetVersionCode != null &&
                installedVersionCode() < targetVersionCode) {
            reconcile = DownloadDecision.KEEP;
        } else {
            reconcile = DownloadDecision.CLEAR;
        }
        switch (reconcile) {
            case KEEP:
                if (isWatchingDownload) {
                    return;
                }
                isWatchingDownload = true;
                CoroutineLauncher.launch(scope, null, new UpdatePackageVerifier(this, downloadId, null), 3);
                break;
            case CLEAR:
                clearPendingState();
                break;
            default:
                Errors.unexpectedCase();
                break;
        }
    }

    public final void showMessage(
            final String title,
            final String body,
            final PendingRelease action
    ) {
        // 776 is 0x200 | 0x100 | 8, so the notes label takes its default and the secondary and
        // tertiary actions become null; with a release the dialog shows a download and a close
        // button, otherwise a single acknowledgement button.
        showUpdateDialog(
                this,
                title,
                body,
                null,
                null,
                action != null ? "下载更新" : "知道了",
                action != null ? "关闭" : null,
                null,
                new UpdatePromptAction(action, this),
                null,
                null,
                776
        );
    }

    /**
     * Each failing check calls Errors.fail with a reason and returns null; a File comes back only
     * after every check passes, in this order: location, size, digest, package, version code,
     * signers, URI scheme.
     */
    public final File verifyDownloadedApk(
            final long downloadId,
            final PendingRelease release
    ) throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        final Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
        if (uri == null) {
            Errors.fail("找不到下载文件");
            return null;
        }
        final File directory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (directory == null) {
            Errors.fail("更新目录不可用");
            return null;
        }
        // The file is located by rebuilding the name startDownload used, not through the download
        // URI.
        final File apk = new File(
                directory,
                StringFormatter.format("KanhaiBrowser-", release.versionName, "-arm64.apk")
        );
        if (!apk.isFile()) {
            Errors.fail("更新文件不存在");
            return null;
        }
        // The cheap size comparison runs first, so a truncated or wrong file is rejected before
        // hashing.
        if (apk.length() != release.sizeBytes) {
            Errors.fail("文件大小不一致");
            return null;
        }
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream input = new BufferedInputStream(new FileInputStream(apk), 8192)) {
            // Hashes in 128 KiB chunks, so the APK is never held in memory whole.
            final byte[] buffer = new byte[131072];
            int count;
            while ((count = input.read(buffer)) >= 0) {
                digest.update(buffer, 0, count);
            }
        }
        final String fileDigest = CollectionUtils3.toHex(digest.digest(), "", new QueryDispatcher(10), 30);
        // String.equals is exact, so release.sha256 must match the hex text produced here
        // character for character, including letter case.
        if (!fileDigest.equals(release.sha256)) {
            Errors.fail("SHA-256 不一致");
            return null;
        }
        final PackageInfo archive;
        // From API 33 the flag is passed through PackageInfoFlags; older releases take the int
        // GET_SIGNING_CERTIFICATES flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            archive = context.getPackageManager().getPackageArchiveInfo(
                    apk.getAbsolutePath(),
                    PackageManagerFlags.packageInfoFlags()
            );
        } else {
            archive = context.getPackageManager().getPackageArchiveInfo(
                    apk.getAbsolutePath(),
                    PackageManager.GET_SIGNING_CERTIFICATES
            );
        }
        if (archive == null) {
            Errors.fail("无法读取 APK 信息");
            return null;
        }
        if (!ObjectUtils.equal(archive.packageName, release.packageName)) {
            Errors.fail("APK 包名不匹配");
            return null;
        }
        if (archive.getLongVersionCode() != release.versionCode) {
            Errors.fail("APK 版本号不匹配");
            return null;
        }
        // A missing SigningInfo or signer array becomes an empty list, which the signer check
        // below rejects.
        final SigningInfo signingInfo = archive.signingInfo;
        Signature[] signatures = signingInfo != null ?
                signingInfo.getApkContentsSigners() :
                null;
        if (signatures == null) {
            signatures = new Signature[0];
        }
        final ArrayList<String> fileSignerList = new ArrayList<>(signatures.length);
        for (final Signature signature : signatures) {
            fileSignerList.add(signatureSha256(signature));
        }
        // Signers are compared as sets of hex digests, so order and duplicates do not matter.
        final Set<String> fileSigners = CollectionUtils.toSet(fileSignerList);
        final PackageInfo installed;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            installed = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManagerFlags.packageInfoFlags()
            );
        } else {
            installed = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNING_CERTIFICATES
            );
        }
        final SigningInfo installedSigningInfo = installed.signingInfo;
        Signature[] installedSignatures = installedSigningInfo != null ?
                installedSigningInfo.getApkContentsSigners() :
                null;
        if (installedSignatures == null) {
            installedSignatures = new Signature[0];
        }
        final ArrayList<String> installedSignerList = new ArrayList<>(installedSignatures.length);
        for (final Signature signature : installedSignatures) {
            installedSignerList.add(signatureSha256(signature));
        }
        final Set<String> installedSigners = CollectionUtils.toSet(installedSignerList);
        // The downloaded APK must have exactly the running app's signers: file {A} against
        // installed {A} passes, {A, B} against {A} fails, and an empty file set always fails.
        if (fileSigners.isEmpty() || !fileSigners.equals(installedSigners)) {
            Errors.fail("APK 签名与当前应用不一致");
            return null;
        }
        // The manifest's signer digest must also be one of the file's signers, which ties the
        // manifest to the same certificate.
        if (!fileSigners.contains(release.signingCertificateSha256)) {
            Errors.fail("APK 签名与版本清单不一致");
            return null;
        }
        // The download URI must use the content scheme.
        if (!ObjectUtils.equal(uri.getScheme(), "content")) {
            Errors.fail("下载来源无效");
            return null;
        }
        return apk;
    }

}
