/*
 * Immutable copy of a platform BackEvent's touch position, progress, swipe edge and frame time.
 * Once built, it does not depend on the event object.
 */
package unnamed;

import android.os.Build;
import android.window.BackEvent;

public final class BackEventCompat {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;
    public final long frameTimeMillis;

    public BackEventCompat(BackEvent backEvent) {
        // A null event throws NullPointerException here.
        backEvent.getClass();
        float touchX = backEvent.getTouchX();
        float touchY = backEvent.getTouchY();
        float progress = backEvent.getProgress();
        int swipeEdge = backEvent.getSwipeEdge();
        // Frame time is only reported on API 36 and newer
        long frameTimeMillis = Build.VERSION.SDK_INT >= 36 ? backEvent.getFrameTimeMillis() : 0L;
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
        // On older APIs this stays 0, so a zero frame time does not mean the event happened at
        // time zero.
        this.frameTimeMillis = frameTimeMillis;
    }

    public final float getProgress() {
        return progress;
    }

    @Override
    public final String toString() {
        return "BackEventCompat(touchX=" + touchX + ", touchY=" + touchY + ", progress=" + progress + ", swipeEdge="
                + swipeEdge + ", frameTimeMillis=" + frameTimeMillis + ")";
    }
}
