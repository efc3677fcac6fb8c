package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * "稍后安装" (kind 2): keeps the verified download and marks the install as still pending, so it
 * is offered again after the next start.
 */
public final class UpdaterAction implements Function0<Unit> {
    public final AppUpdater installer;
    public final int kind;

    public UpdaterAction(AppUpdater installer, int kind) {
        this.installer = installer;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        installer.hasPendingInstall = true;
        return Unit.INSTANCE;
    }
}
