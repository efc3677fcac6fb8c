/*
 * Forwards this view's own animation start and end callbacks to an optional listener, and records
 * the background colour when it can be applied to a shape background.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class AnimatedImageView extends ImageView {
    /**
     * Optional; while null, the animation callbacks only run the superclass behaviour.
     */
    public Animation.AnimationListener listener;
    public int colour;

    public AnimatedImageView(Context context) {
        super(context);
    }

    @Override
    public final void onAnimationEnd() {
        super.onAnimationEnd();
        // Read into a local once, so the null check and the call use the same listener.
        Animation.AnimationListener listener = this.listener;
        if (listener != null) {
            listener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public final void onAnimationStart() {
        super.onAnimationStart();
        Animation.AnimationListener listener = this.listener;
        if (listener != null) {
            listener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public final void onMeasure(int p0, int p1) {
        super.onMeasure(p0, p1);
    }

    @Override
    public final void setBackgroundColor(int p0) {
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(p0);
            // colour changes only here, so it holds the last colour applied to a ShapeDrawable
            // background; for any other background this override changes neither the view nor
            // colour.
            this.colour = p0;
        }
    }
}
