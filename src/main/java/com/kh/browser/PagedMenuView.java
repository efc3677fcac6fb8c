/*
 * A ViewFlipper that pages through its child views, either by a horizontal swipe or by calls to
 * showPage. onInterceptTouchEvent records where a touch starts and takes over the gesture once the
 * drag is mostly sideways. onTouchEvent then decides on release whether the swipe moves one page.
 * showPage bounds the index, picks slide animations by direction, updates the content description
 * and notifies the listener. The touch fields are state shared between the two touch handlers.
 */
package com.kh.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.OnPageChangeListener;
import unnamed.MathUtils;

public final class PagedMenuView extends ViewFlipper {
    public static final int FIRST_PAGE_INDEX = 0;
    private static final int ANIMATION_DURATION_MS = 180;
    /**
     * Fraction of the view width a release must travel to change page, e.g. 0.16 × 500 px = 80 px.
     */
    private static final float SWIPE_THRESHOLD_RATIO = 0.16f;

    /**
     * Scaled pixel distance, read once from ViewConfiguration for this context.
     */
    public final int touchSlop;

    @Nullable public OnPageChangeListener onPageChanged;
    /**
     * Down position reused by both touch handlers to measure the drag.
     */
    public float touchDownX;
    public float touchDownY;
    public boolean dragging;

    public PagedMenuView(Context context) {
        this(context, null);
    }

    public PagedMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void showPage(int pageIndex, boolean animate) {
        // With no children there is no valid index, and the upper bound below would be -1.
        if (getChildCount() == 0) return;

        int safeIndex = MathUtils.clamp(pageIndex, getChildCount() - 1);
        // Selecting the current page is a no-op: no animation, description change or callback.
        if (safeIndex == getDisplayedChild()) return;

        boolean forward = safeIndex > getDisplayedChild();

        if (animate) {
            startAnimation(forward);
        } else {
            // Clears animations left by an earlier animated call so this jump is instant.
            setInAnimation(null);
            setOutAnimation(null);
        }

        setDisplayedChild(safeIndex);
        // Uses a one-based page number and the page count, so index 1 of 3 children reads as page
        // 2 of 3.
        setContentDescription("工具菜单，第 " + (safeIndex + 1) + " 页，共 " + getChildCount() + " 页");
        // Reads the listener into a local once, then null-checks and calls that same reference.
        OnPageChangeListener listener = onPageChanged;
        if (listener != null) {
            listener.onPageChanged(safeIndex);
        }
    }

    public void setOnPageChanged(@Nullable OnPageChangeListener onPageChanged) {
        this.onPageChanged = onPageChanged;
    }

    public @Nullable OnPageChangeListener getOnPageChanged() {
        return onPageChanged;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                // Each new gesture starts undragged until a move qualifies.
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - touchDownX;
                float dy = ev.getY() - touchDownY;
                // Take over mostly horizontal drags once they pass the touch slop
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Keeps ancestors such as scroll containers from taking the rest of this
                        // gesture.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // A down reaching here was not consumed by a child, so this view owns the gesture
                // from the start.
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                return dragging;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - touchDownX;
                // Math.max(1, …) keeps the threshold positive before layout gives a width. Swiping
                // left (negative deltaX) goes to the next page and swiping right goes to the
                // previous one.
                if (dragging && Math.abs(deltaX) >= Math.max(1, getWidth()) * SWIPE_THRESHOLD_RATIO) {
                    showPage(getDisplayedChild() + (deltaX < 0 ? 1 : -1), true);
                }
                dragging = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                // Reports a click on every release, whether or not the page changed.
                super.performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture resets state and releases the parent without paging.
                dragging = false;
                ViewParent cancelParent = getParent();
                if (cancelParent != null) {
                    cancelParent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    private void startAnimation(boolean forward) {
        // Going forward, the new page slides in from one width to the right while the old one
        // exits left. Going back mirrors this.
        float direction = forward ? 1f : -1f;
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, direction,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(ANIMATION_DURATION_MS);
        in.setInterpolator(new DecelerateInterpolator());
        setInAnimation(in);

        TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -direction, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        out.setDuration(ANIMATION_DURATION_MS);
        out.setInterpolator(new DecelerateInterpolator());
        setOutAnimation(out);
    }
}
