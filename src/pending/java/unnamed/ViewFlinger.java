/*
 * Animates RecyclerView scrolling one frame at a time. smoothScrollBy and fling reset lastX and
 * lastY, set scroll state 2, start the OverScroller from (0,0) and call scheduleRun. Each run then
 * turns the scroller's progress into a delta since the last frame, passes it through several
 * RecyclerView calls that report consumed amounts in the shared array rv.v0, and reposts itself
 * until the scroll ends, when it sets scroll state 0. The running and postponed flags make a
 * request made during run wait until run ends, so only one post is queued.
 */
package unnamed;

import android.os.Build;
import android.view.animation.BaseInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.WeakHashMap;

public final class ViewFlinger implements Runnable {
    public final RecyclerView recyclerView;
    /**
     * Rebuilt whenever the interpolator changes, because the interpolator is passed to the
     * OverScroller constructor.
     */
    public OverScroller scroller;
    public Interpolator interpolator;
    /**
     * The scroller coordinates already applied; each frame scrolls by the current position minus
     * these.
     */
    public int lastX;
    public int lastY;
    /**
     * Set when scheduleRun is called while run is executing; run then reposts at its end instead
     * of posting in the middle of a frame.
     */
    public boolean postponed;
    public boolean running;

    public ViewFlinger(RecyclerView rv) {
        this.recyclerView = rv;
        Interpolator defaultInterpolator = RecyclerView.L0;
        this.interpolator = defaultInterpolator;
        this.running = false;
        this.postponed = false;
        this.scroller = new OverScroller(rv.getContext(), defaultInterpolator);
    }

    public final void smoothScrollBy(int dx, int dy, int duration, BaseInterpolator interpolator) {
        Interpolator effectiveInterpolator = interpolator;
        RecyclerView rv = this.recyclerView;
        if (duration == Integer.MIN_VALUE) {
            // duration grows with the distance relative to the view size, capped at 2000 ms
            int absDx = Math.abs(dx);
            int absDy = Math.abs(dy);
            boolean horizontal = absDx > absDy;
            int viewExtent = horizontal ? rv.getWidth() : rv.getHeight();
            int viewAbsDelta = horizontal ? absDx : absDy;
            // For example, dx 0 and dy 540 on a view 1080 pixels tall give 540 / 1080 = 0.5 and
            // (0.5 + 1) * 300 = 450 ms, while a delta of 10 view heights gives 3300, cut to 2000.
            // When |dx| and |dy| are equal, the vertical axis is used. A zero extent with a
            // non-zero delta gives infinity, which casts to Integer.MAX_VALUE and is then cut to
            // 2000.
            duration = Math.min((int) (
                    ((float) viewAbsDelta / (float) viewExtent + 1.0f) * 300.0f),
                    2000
            );
        }

        // A null interpolator falls back to the shared default. The scroller is rebuilt only when
        // the effective interpolator is a different object from the current one.
        if (interpolator == null) effectiveInterpolator = RecyclerView.L0;
        if (this.interpolator != effectiveInterpolator) {
            this.interpolator = effectiveInterpolator;
            this.scroller = new OverScroller(rv.getContext(), effectiveInterpolator);
        }
        // Reset so that the first frame's delta is measured from the scroller's (0,0) start.
        this.lastY = 0;
        this.lastX = 0;
        rv.setScrollState(2);
        this.scroller.startScroll(0, 0, dx, dy, duration);
        this.scheduleRun();
    }

    public final void fling(int velocityX, int velocityY) {
        RecyclerView rv = this.recyclerView;
        rv.setScrollState(2);
        this.lastY = 0;
        this.lastX = 0;
        // A fling always uses the default interpolator, so a custom one left by smoothScrollBy
        // causes the scroller to be rebuilt.
        if (this.interpolator != RecyclerView.L0) {
            this.interpolator = RecyclerView.L0;
            this.scroller = new OverScroller(rv.getContext(), this.interpolator);
        }
        // With bounds at Integer.MIN_VALUE and Integer.MAX_VALUE the fling is not clamped; it ends
        // by slowing down or through run's done checks.
        this.scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        this.scheduleRun();
    }

    public final void scheduleRun() {
        // During run this only sets a flag, and run reposts once at its end. Otherwise any queued
        // post is removed before posting, so at most one is pending.
        if (this.running) {
            this.postponed = true;
        } else {
            RecyclerView rv = this.recyclerView;
            rv.removeCallbacks(this);
            // loads ViewCompatCache before posting
            WeakHashMap viewMap = ViewCompatCache.CACHE;
            rv.postOnAnimation(this);
        }
    }

    @Override
    public final void run() {
        RecyclerView rv = this.recyclerView;
        int[] viewFlingerScrollConsumed = rv.v0;

        // Later steps read rv.p.e, so with rv.p null the run stops here: queued posts are removed
        // and the scroller aborted, and running and the scroll state are left as they were.
        if (rv.p == null) {
            rv.removeCallbacks(this);
            this.scroller.abortAnimation();
            return;
        }

        // Cleared before the frame's work, so only requests made during this run count at its end.
        this.postponed = false;
        this.running = true;
        rv.n();

        OverScroller scroller = this.scroller;
        // When the scroller has finished, the frame skips all scrolling and goes straight to the
        // callback and repost checks below.
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();
            // For example, currY 120 after lastY 80 scrolls 40 this frame.
            int dx = currX - this.lastX;
            int dy = currY - this.lastY;
            this.lastX = currX;
            this.lastY = currY;

            // RecyclerView.m gets each delta with two of rv's fields and the view extent, and its
            // result replaces the delta for the rest of the frame.
            int viewFlingerHScroll = RecyclerView.m(
                    dx, rv.K, rv.M, rv.getWidth());
            int viewFlingerVScroll = RecyclerView.m(
                    dy, rv.L, rv.N, rv.getHeight());

            // The shared array must be zeroed before each call that reports into it; otherwise
            // amounts from an earlier call would be subtracted a second time.
            viewFlingerScrollConsumed[0] = 0;
            viewFlingerScrollConsumed[1] = 0;

            // The amounts rv.t wrote are subtracted only when it returns true.
            if (rv.t(viewFlingerHScroll, viewFlingerVScroll, 1, viewFlingerScrollConsumed, null)) {
                viewFlingerHScroll -= viewFlingerScrollConsumed[0];
                viewFlingerVScroll -= viewFlingerScrollConsumed[1];
            }

            // Overscroll mode 2 is View.OVER_SCROLL_NEVER, and in that mode rv.l is skipped.
            if (rv.getOverScrollMode() != 2) {
                rv.l(viewFlingerHScroll, viewFlingerVScroll);
            }

            int viewFlingerHScrolled = 0;
            int viewFlingerVScrolled = 0;

            // When rv.o is set, rv.f0 reports in the array how far it moved. Those amounts become
            // this frame's scrolled values and are taken off the remainder; without rv.o both stay
            // 0.
            if (rv.o != null) {
                viewFlingerScrollConsumed[0] = 0;
                viewFlingerScrollConsumed[1] = 0;

                rv.f0(viewFlingerHScroll, viewFlingerVScroll, viewFlingerScrollConsumed);
                viewFlingerHScrolled = viewFlingerScrollConsumed[0];
                viewFlingerVScrolled = viewFlingerScrollConsumed[1];

                viewFlingerHScroll -= viewFlingerHScrolled;
                viewFlingerVScroll -= viewFlingerVScrolled;

                DragCallback dragCallback = rv.p.e;
                // The target is kept within the adapter count from rv.j0.b(). A count of 0 stops
                // the callback, and with 10 items a target of 12 becomes 9 before onAnimation.
                if (dragCallback != null && !dragCallback.isPending() && dragCallback.isRunning()) {
                    int adapterItemCount = rv.j0.b();

                    if (adapterItemCount == 0) {
                        dragCallback.stop();
                    } else {
                        if (dragCallback.getTargetPosition() >= adapterItemCount) {
                            dragCallback.setTargetPosition(adapterItemCount - 1);
                            dragCallback.onAnimation(viewFlingerHScrolled, viewFlingerVScrolled);
                        } else {
                            dragCallback.onAnimation(viewFlingerHScrolled, viewFlingerVScrolled);
                        }
                    }
                }
            }

            if (!rv.r.isEmpty()) {
                rv.invalidate();
            }

            viewFlingerScrollConsumed[0] = 0;
            viewFlingerScrollConsumed[1] = 0;

            // rv.u gets both the scrolled amounts and what is still unconsumed, and whatever it
            // reports in the array is taken off the remainder.
            rv.u(viewFlingerHScrolled, viewFlingerVScrolled, viewFlingerHScroll, viewFlingerVScroll, null, 1, viewFlingerScrollConsumed);

            viewFlingerHScroll -= viewFlingerScrollConsumed[0];
            viewFlingerVScroll -= viewFlingerScrollConsumed[1];

            // rv.v runs only when something actually scrolled this frame.
            if (viewFlingerHScrolled != 0 || viewFlingerVScrolled != 0) {
                rv.v(viewFlingerHScrolled, viewFlingerVScrolled);
            }

            if (!RecyclerView.c(rv)) {
                rv.invalidate();
            }

            // An axis counts as done when the scroller has reached its final coordinate on it, or
            // when a remainder is left over. The scroll ends when both axes are done or the
            // scroller has finished. For example, a vertical fling with 15 px left unconsumed and
            // x already at its final 0 ends on this frame.
            boolean viewFlingerNoXMoveMade = scroller.getCurrX() == scroller.getFinalX();
            boolean viewFlingerNoYMoveMade = scroller.getCurrY() == scroller.getFinalY();

            boolean doneScrolling = scroller.isFinished()
                    || (viewFlingerNoXMoveMade || viewFlingerHScroll != 0)
                    && (viewFlingerNoYMoveMade || viewFlingerVScroll != 0);

            DragCallback onDragCb = rv.p.e;
            boolean adjustPositionRequested = onDragCb != null && onDragCb.isPending();

            // A pending drag callback keeps frames coming even after the scroll is done. running
            // is still true here, so scheduleRun only sets postponed and the repost happens at the
            // end of run. The scroll listener hears only about frames that continue.
            if ((adjustPositionRequested) || !doneScrolling) {
                this.scheduleRun();

                ScrollListener scrollListener = rv.h0;
                if (scrollListener != null) {
                    scrollListener.onScrolled(rv, viewFlingerHScrolled, viewFlingerVScrolled);
                }
            } else {
                // On finishing, the scroller's current speed is signed by the direction of each
                // leftover remainder. For example, an x remainder of -12 at speed 800 gives
                // velocityX -800, which calls rv.x() and, if rv.K is finished, rv.K.onAbsorb(800).
                if (rv.getOverScrollMode() != 2) {
                    int velocity = (int) scroller.getCurrVelocity();
                    int velocityX;
                    int velocityY;

                    if (viewFlingerHScroll < 0) velocityX = -velocity;
                    else if (viewFlingerHScroll > 0) velocityX = velocity;
                    else velocityX = 0;

                    if (viewFlingerVScroll < 0) velocityY = -velocity;
                    else if (viewFlingerVScroll > 0) velocityY = velocity;
                    else velocityY = 0;

                    if (velocityX < 0) {
                        rv.x();
                        if (rv.K.isFinished()) rv.K.onAbsorb(-velocityX);
                    } else if (velocityX > 0) {
                        rv.y();
                        if (rv.M.isFinished()) rv.M.onAbsorb(velocityX);
                    }

                    if (velocityY < 0) {
                        rv.z();
                        if (rv.L.isFinished()) rv.L.onAbsorb(-velocityY);
                    } else if (velocityY > 0) {
                        rv.w();
                        if (rv.N.isFinished()) rv.N.onAbsorb(velocityY);
                    }

                    if (velocityX != 0 || velocityY != 0) {
                        rv.postInvalidateOnAnimation();
                    }
                }

                // This reset of rv.i0 happens only on the frame where the scroll ends, never on
                // frames that continue.
                if (RecyclerView.J0) {
                    ScrollState state = rv.i0;
                    int[] pos = state.positions;
                    if (pos != null) {
                        Arrays.fill(pos, -1);
                    }
                    state.count = 0;
                }
            }

            // On API 35 and above the absolute scroller velocity is reported through ScrollCompat
            // on every frame that computes an offset.
            if (Build.VERSION.SDK_INT >= 35) {
                ScrollCompat.reportVelocity(rv, Math.abs(scroller.getCurrVelocity()));
            }
        }

        // Runs even when the scroller had already finished, so a pending callback gets a
        // zero-delta onAnimation on every frame.
        DragCallback finalOnDragCb = rv.p.e;
        if (finalOnDragCb != null && finalOnDragCb.isPending()) {
            finalOnDragCb.onAnimation(0, 0);
        }

        // running is cleared first, so a later scheduleRun posts directly. A request made during
        // this run reposts for the next frame; otherwise the scroll state returns to 0 and
        // rv.n0(1) is called.
        this.running = false;
        if (this.postponed) {
            rv.removeCallbacks(this);
            // loads ViewCompatCache before posting
            WeakHashMap viewMap = ViewCompatCache.CACHE;
            rv.postOnAnimation(this);
        } else {
            rv.setScrollState(0);
            rv.n0(1);
        }
    }
}
