/*
 * Adapts a LogEntryMapper to java.util.function.Function. apply passes its input to the delegate's
 * invoke and casts the result to AtomicLong, so any other result type throws ClassCastException.
 */
package unnamed;

import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

public final class AtomicLongConverter implements Function {
    public final LogEntryMapper delegate;

    public AtomicLongConverter(LogEntryMapper delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object apply(Object input) {
        PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
        return (AtomicLong)this.delegate.invoke(input);
    }
}
