/*
 * Each call to get builds one component for a HostActivity, its kind chosen by id. Id 0 gives a
 * DrawnReporter on drawnExecutor, 1 an EmptyWrapper added to the back-press dispatcher's
 * observers, 2 a StateViewModelFactory and 3 a new BackPressDispatcher. Any other id gives
 * whatever Checks.createDefault returns.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class ComponentProvider implements ActionTask {
    public final int id;
    public final HostActivity activity;

    public ComponentProvider(HostActivity componentActivity, int i) {
        this.id = i;
        this.activity = componentActivity;
    }

    @Override
    public final Object get() {
        int i = this.id;
        HostActivity componentActivity = this.activity;
        switch (i) {
            case 0:
                return new DrawnReporter(componentActivity.drawnExecutor, new ActivityRunnable(0, componentActivity));
            case 1: {
                EmptyWrapper emptyWrapper = new EmptyWrapper();
                ((BackPressDispatcher) componentActivity.lazyDispatcher.getValue()).getRegistry().observers.add(emptyWrapper);
                return emptyWrapper;
            }
            case 2:
                // Extras come from the launching intent; with no intent the factory gets null
                // extras.
                return new StateViewModelFactory(componentActivity.getApplication(), componentActivity, componentActivity.getIntent() != null ? componentActivity.getIntent().getExtras() : null);
            case 3:
                BackPressDispatcher dispatcher = new BackPressDispatcher(new ActivityFallback(componentActivity, 0));
                // Below API 33 the dispatcher is returned with no lifecycle observer. On API 33
                // and up, the observer is added directly on the main thread, or posted to the main
                // looper from any other thread.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (!Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        new Handler(Looper.getMainLooper()).post(new PostedRegistration(0, componentActivity, dispatcher));
                    } else {
                        componentActivity.lifecycleRegistry.addObserver(new BackDispatcherObserver(dispatcher, componentActivity));
                    }
                }
                return dispatcher;
            default:
                return Checks.createDefault(componentActivity);
        }
    }
}
