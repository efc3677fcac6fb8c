/*
 * Builds one object for the main activity, chosen by an index fixed at construction, so each
 * instance serves as the factory for a single dependency through create. Most cases pass the
 * activity to a constructor; others fetch the database singleton or a named preferences file, or
 * build objects from dpToPx sizes and the system touch slop. Case 11 looks up MainViewModel in the
 * activity's store under a key built from its class name, seeding the creation extras with the
 * application, the activity and any intent extras.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewConfiguration;

import com.kh.browser.MainActivity;
import com.kh.browser.data.BrowserDatabase;

import java.util.Map;

public final class MainActivityViewModelFactory
        implements ActionTask {
    public final int index;
    public final MainActivity activity;

    public MainActivityViewModelFactory(MainActivity mainActivity, int index) {
        this.index = index;
        this.activity = mainActivity;
    }

    @Override
    public final Object create() {
        // Stays null except when case 11 assigns it.
        MainViewModel viewModel = null;
        MainActivity mainActivity = this.activity;

        // Any index outside 0 to 18, including negatives, falls to the default case, which builds
        // a vz.
        switch (this.index) {
            case 0:
                return BrowserDatabase.Companion.getInstance(mainActivity);
            case 1:
                return new h71(mainActivity);
            case 2:
                return new i31(mainActivity);
            case 3:
                return new ho(mainActivity);
            case 4:
                return new r41(mainActivity);
            case 5:
                return new vd(mainActivity);
            case 6:
                return new re(mainActivity.y0(), mainActivity.C0());
            case 7:
                return new v4(mainActivity);
            case 8:
                return new dh(mainActivity);
            case 9:
                // Mode 0 is Context.MODE_PRIVATE.
                return mainActivity.getSharedPreferences("link_context_menu", 0);
            case 10: {
                ViewConfiguration configuration = ViewConfiguration.get(mainActivity);
                // Argument order is dpToPx(24), dpToPx(72), the scaled touch slop, then
                // dpToPx(160).
                return new cg(mainActivity.dpToPx(24), mainActivity.dpToPx(72), configuration.getScaledTouchSlop(), mainActivity.dpToPx(160));
            }
            case 11: {
                TaggedHolder factory = new TaggedHolder(3, new TaggedHolder(mainActivity.y0()));
                dd1 store = mainActivity.b();
                xp extras = new nn0(wp.b);
                Application application = mainActivity.getApplication();
                Map map = extras.a;
                // The application entry is only added when it is non-null, so the extras map may
                // lack it.
                if (application != null) {
                    map.put(bd1.g, mainActivity.getApplication());
                }
                map.put(ObjectUtils.i, mainActivity);
                map.put(ObjectUtils.j, mainActivity);
                Intent intent = mainActivity.getIntent();
                Bundle bundle;
                if (intent != null) {
                    bundle = intent.getExtras();
                } else {
                    bundle = null;
                }
                // Intent extras are only stored when both the intent and its bundle exist.
                if (bundle != null) {
                    map.put(ObjectUtils.k, bundle);
                }
                zq provider = new zq(store, factory, extras);
                tk modelClass = fw0.a(MainViewModel.class);
                String name = modelClass.b();
                if (name != null) {
                    // The key is the default-key prefix joined with the name from modelClass.b(),
                    // so the lookup depends on that name.
                    viewModel = (MainViewModel) provider.i(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name));
                } else {
                    ThrowHelper.throwIllegalArgumentMessage("Local and anonymous classes can not be ViewModels");
                }
                return viewModel;
            }
            case 12:
                return new ke(mainActivity.dpToPx(24), mainActivity.dpToPx(12), ViewConfiguration.get(mainActivity).getScaledTouchSlop());
            case 13:
                return new ia(mainActivity, LifecycleScopes.p(mainActivity));
            case 14:
                return new wm0(mainActivity);
            case 15:
                return new tq0(mainActivity);
            case 16:
                return new o5(mainActivity);
            case 17:
                return new yf(mainActivity, new qe0(1, mainActivity));
            case 18: {
                // The result is built before the preference check and returned whatever the stored
                // theme was.
                jh result = new jh();
                SharedPreferences sharedPreferences = mainActivity.getApplicationContext()
                        .getSharedPreferences("browser_appearance", 0);
                // The appearance theme is always forced to monochrome
                if (!ObjectUtils.b(sharedPreferences.getString("theme", null), "monochrome")) {
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so later reads in this process see monochrome.
                    sharedPreferences.edit().putString("theme", "monochrome").apply();
                }
                return result;
            }
            default:
                return new vz(mainActivity);
        }
    }
}
