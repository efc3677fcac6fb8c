package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The update message's main button: downloads the offered release; with none offered it only
 * closes.
 */
public final class UpdatePromptAction implements Function0<Unit> {
    public final PendingRelease release;
    public final AppUpdater updater;

    public UpdatePromptAction(PendingRelease release, AppUpdater updater) {
        this.release = release;
        this.updater = updater;
    }

    @Override
    public Unit invoke() {
        if (release != null) {
            updater.startDownload(release);
        }
        return Unit.INSTANCE;
    }
}
