/*
 * Tracks motion events on one axis and turns their velocity into fling dispatches for a callback.
 * The minimum and maximum fling velocities are looked up per input source, device and axis, and
 * cached until one of the three changes. A minimum of Integer.MAX_VALUE marks the combination as
 * unable to fling, and the tracker is released. Otherwise the velocity is scaled by the callback,
 * compared with the minimum, clamped to the maximum and dispatched. The last accepted velocity is
 * kept so that a change of direction can be detected on the next event.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.util.Objects;

public final class FlingVelocityHelper {
    public final FlingCallback callback;
    public final Context context;
    /**
     * These -1 markers make the first event recompute the velocity range, unless source, device
     * and axis all equal -1.
     */
    public int axis = -1;
    public int lastSource = -1;
    public int lastDeviceId = -1;
    /**
     * Slot 0 holds the minimum fling velocity and slot 1 the maximum. The starting MAX_VALUE would
     * refuse every fling until a lookup runs.
     */
    public final int[] velocityRange = {Integer.MAX_VALUE, 0};
    /**
     * Last velocity handed to the callback, or 0 after a rejected dispatch; only its sign is read
     * back here.
     */
    public float scrollVelocity;
    public VelocityTracker velocityTracker;

    public FlingVelocityHelper(Context context, FlingCallback flingCallback) {
        this.context = context;
        this.callback = flingCallback;
    }

    public final void onMotionEvent(MotionEvent motionEvent, int i) {
        boolean changed;
        int source = motionEvent.getSource();
        int deviceId = motionEvent.getDeviceId();
        int[] range = this.velocityRange;
        // The cached range is reused when the event comes from the same source and device on the
        // same axis.
        if (this.lastSource == source && this.lastDeviceId == deviceId && this.axis == i) {
            changed = false;
        } else {
            Context context = this.context;
            ViewConfiguration configuration = ViewConfiguration.get(context);
            int minDeviceId = motionEvent.getDeviceId();
            int minSource = motionEvent.getSource();
            int sdkInt = Build.VERSION.SDK_INT;
            int minVelocity;
            // From API 34, ViewConfiguration answers per device, axis and source directly.
            if (sdkInt >= 34) {
                minVelocity = ViewConfigurationApi34.getScaledMinimumFlingVelocity(configuration, minDeviceId, i, minSource);
            } else {
                InputDevice device = InputDevice.getDevice(minDeviceId);
                // Before API 34, a device that does not report this axis for this source gets
                // MAX_VALUE, which disables flings.
                if (device != null && device.getMotionRange(i, minSource) != null) {
                    Resources resources = context.getResources();
                    int identifier;
                    // rotary encoder on the scroll axis uses a platform-specific dimension
                    if (minSource == 4194304 && i == 26) {
                        identifier = resources.getIdentifier("config_viewMinRotaryEncoderFlingVelocity", "dimen",
                                "android");
                    } else {
                        identifier = -1;
                    }
                    Objects.requireNonNull(configuration);
                    // -1 means no special resource applies, so the general scaled minimum is used.
                    // getIdentifier returning 0 means the resource is absent, which disables
                    // flings.
                    if (identifier == -1) {
                        minVelocity = configuration.getScaledMinimumFlingVelocity();
                    } else if (identifier != 0) {
                        minVelocity = resources.getDimensionPixelSize(identifier);
                        // A negative size is treated like a missing resource.
                        if (minVelocity < 0) {
                            minVelocity = Integer.MAX_VALUE;
                        }
                    } else {
                        minVelocity = Integer.MAX_VALUE;
                    }
                } else {
                    minVelocity = Integer.MAX_VALUE;
                }
            }
            range[0] = minVelocity;
            int maxDeviceId = motionEvent.getDeviceId();
            int maxSource = motionEvent.getSource();
            int maxVelocity;
            if (sdkInt >= 34) {
                maxVelocity = ViewConfigurationApi34.getScaledMaximumFlingVelocity(configuration, maxDeviceId, i, maxSource);
            } else {
                InputDevice device = InputDevice.getDevice(maxDeviceId);
                // The maximum lookup mirrors the minimum lookup, but failures give MIN_VALUE
                // instead of MAX_VALUE.
                if (device != null && device.getMotionRange(i, maxSource) != null) {
                    Resources resources = context.getResources();
                    int identifier;
                    if (maxSource == 4194304 && i == 26) {
                        identifier = resources.getIdentifier("config_viewMaxRotaryEncoderFlingVelocity", "dimen",
                                "android");
                    } else {
                        identifier = -1;
                    }
                    Objects.requireNonNull(configuration);
                    if (identifier == -1) {
                        maxVelocity = configuration.getScaledMaximumFlingVelocity();
                    } else if (identifier != 0) {
                        maxVelocity = resources.getDimensionPixelSize(identifier);
                        if (maxVelocity < 0) {
                            maxVelocity = Integer.MIN_VALUE;
                        }
                    } else {
                        maxVelocity = Integer.MIN_VALUE;
                    }
                } else {
                    maxVelocity = Integer.MIN_VALUE;
                }
            }
            range[1] = maxVelocity;
            this.lastSource = source;
            this.lastDeviceId = deviceId;
            this.axis = i;
            changed = true;
        }
        int i2 = range[0];
        // When flings are disabled, the tracker is recycled back to the pool so none is held while
        // flinging is impossible.
        if (i2 == Integer.MAX_VALUE) {
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                this.velocityTracker = null;
                return;
            }
            return;
        }
        VelocityTracker velocityTracker2 = this.velocityTracker;
        if (velocityTracker2 == null) {
            velocityTracker2 = VelocityTracker.obtain();
            this.velocityTracker = velocityTracker2;
        }
        // Every event is fed to the tracker before the velocity is computed.
        VelocityTrackerCompat.addMovement(velocityTracker2, motionEvent);
        VelocityTrackerCompat.computeCurrentVelocity(velocityTracker2);
        // The raw velocity is multiplied by the callback's scale before any threshold check.
        float axisVelocity = this.callback.getScale() * VelocityTrackerCompat.getAxisVelocity(velocityTracker2, i);
        FlingCallback flingCallback = this.callback;
        float sign = Math.signum(axisVelocity);
        // onFlingStart fires for a new source, device or axis, or when the direction reverses. A
        // stored 0 counts as a change once the velocity becomes non-zero: 0 followed by +120
        // triggers it.
        if (changed || (sign != Math.signum(this.scrollVelocity) && sign != 0.0f)) {
            flingCallback.onFlingStart();
        }
        // Below the minimum, nothing is dispatched and scrollVelocity keeps its previous value.
        if (Math.abs(axisVelocity) < i2) {
            return;
        }
        int i3 = range[1];
        // Clamps to ±max: with a max of 8000, 12000 becomes 8000 and -9000 becomes -8000.
        float clamped = Math.max(-i3, Math.min(axisVelocity, i3));
        // If the callback declines the dispatch, the stored velocity resets to 0.
        this.scrollVelocity = this.callback.dispatch(clamped) ? clamped : 0.0f;
    }
}
