/*
 * A base Activity that owns a LifecycleRegistry tied to itself. It installs a theme after the
 * platform onCreate runs and moves the registry to CREATED when instance state is saved. Key and
 * shortcut events go to the platform handling after the window's decor view is fetched.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.WeakHashMap;

public abstract class LifecycleActivity extends Activity implements LifecycleOwner, SavedStateOwner {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        // getDecorView makes the window create its decor view if it has none yet, so the decor
        // exists before the event is dispatched.
        this.getWindow().getDecorView();
        WeakHashMap tags = ViewTagCache.tags;
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(final KeyEvent keyEvent) {
        this.getWindow().getDecorView();
        WeakHashMap tags = ViewTagCache.tags;
        return super.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int themeId = ThemeRes.themeId;
        // The theme is installed only after super.onCreate has finished the platform setup.
        ThemeInstaller.install(this);
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        final LifecycleRegistry lifecycleRegistry = this.lifecycleRegistry;
        // The state moves to CREATED before super.onSaveInstanceState runs, so the registry
        // already reports CREATED while state is being written. enforceMainThread is called first
        // with the setter's name.
        lifecycleRegistry.enforceMainThread("setCurrentState");
        lifecycleRegistry.setCurrentState(LifecycleState.CREATED);
        super.onSaveInstanceState(bundle);
    }
}
