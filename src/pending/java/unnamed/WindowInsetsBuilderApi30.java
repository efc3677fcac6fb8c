/*
 * Wraps a platform WindowInsets.Builder, seeded from the wrapped insets when there are any, and
 * forwards system window, mandatory gesture, system gesture and tappable element insets to it. b()
 * builds the platform insets, wraps them in an ef1, then copies this builder's b, c and d onto the
 * wrapper and passes null to u.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsBuilderApi30 extends re1 {

    public final WindowInsets.Builder builder;

    public WindowInsetsBuilderApi30(ef1 builderCompat) {
        super(builderCompat);
        final WindowInsets platformInsets = builderCompat.e();
        // A null from e() yields an empty builder instead of a copy.
        builder = platformInsets!=null ? new WindowInsets.Builder(platformInsets)
                : new WindowInsets.Builder();
    }

    public WindowInsetsBuilderApi30() {
        this.builder = new WindowInsets.Builder();
    }

    @Override
    public void g(b80 insets) {
        this.builder.setSystemWindowInsets(insets.e());
    }

    @Override
    public void e(b80 insets) {
        this.builder.setMandatorySystemGestureInsets(insets.e());
    }

    @Override
    public void f(b80 insets) {
        builder.setSystemGestureInsets(insets.e());
    }

    @Override
    public void h(b80 insets) {
        builder.setTappableElementInsets(insets.e());
    }

    @Override
    public ef1 b() {
        this.a();
        final ef1 wrapped = ef1.f(
                builder.build(), null);

        WindowInsetsHelper windowInsetsWrapper = wrapped.a;
        windowInsetsWrapper.v(this.b);
        windowInsetsWrapper.u(null);
        windowInsetsWrapper.y(this.c);
        windowInsetsWrapper.z(this.d);
        return wrapped;
    }
}
