/*
 * Opens the update file in the system installer. The file becomes a content URI through the app's
 * FileProvider, and an ACTION_VIEW intent with the package-archive type carries a read grant on
 * it. When no app takes the intent, the updater shows a message instead.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * "立即安装": hands the verified update file to the system installer through the app's
 * FileProvider (kind 0).
 */
public final class InstallPackageAction implements Function0<Unit> {
    public final int kind;
    public final AppUpdater installer;
    public final File file;

    public InstallPackageAction(int kind, AppUpdater installer, File file) {
        this.kind = kind;
        this.installer = installer;
        this.file = file;
    }

    @Override
    public Unit invoke() {
        Uri uri = FileProvider.getUriForFile(installer.context, installer.context.getPackageName() + ".files", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK lets the start succeed
        // from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            installer.context.startActivity(intent);
        } catch (Throwable e) {
            installer.showMessage("无法安装", "没有可安装此文件的应用", null);
        }
        return Unit.INSTANCE;
    }
}
