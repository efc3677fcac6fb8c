/*
 * Writes settings through the app's own DataStore edit blocks, each chosen by a number, and reads
 * them back through SettingsReader's flows. It then copies the store's file to a fresh location
 * and opens a new DataStore over it, to show the values survive on disk. run blocks the test
 * thread until a suspend lambda finishes, and first takes a flow's first emission.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKt;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

/** The settings DataStore: saves through the app's own edit blocks, read back through SettingsReader. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which trusts the stand-in's certificate
public class SettingsStoreTest {

    /**
     * runBlocking with an empty context runs the block on the calling thread; the lambda receives
     * the scope and the continuation as untyped Objects.
     */
    private static Object run(Function2<Object, Object, Object> block) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    private static Object first(Flow<?> flow) throws Exception {
        // FlowKt.first stops collecting after one value, so infinite DataStore flows still return.
        return run((scope, c) -> FlowKt.first(flow, (Continuation) c));
    }

    @Test
    public void savedSettingsAreReadBackAfterTheStoreIsReopened() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataStore<Preferences> store = BrowserDataStoreHolder.getBrowserDataStore(context);
        SettingsReader reader = new SettingsReader(context);
        // The third argument picks the setting: 3 here for the home page, 0 for the account, 6 for
        // the sync cursor.
        run((s, c) -> PreferencesKt.edit(store, new PreferenceSaveContinuation("Example.COM/start", null, 3), (Continuation) c));
        run((s, c) -> PreferencesKt.edit(store, new PreferenceSaveContinuation("acct-1", null, 0), (Continuation) c));
        run((s, c) -> PreferencesKt.edit(store, new PreferenceSaveContinuation("42", null, 6), (Continuation) c));
        assertEquals("https://example.com/start", first(reader.homePageUrl));
        assertEquals("42", first(reader.cursorFlow));
        // Signing in as another account starts its sync from the beginning.
        run((s, c) -> PreferencesKt.edit(store, new PreferenceSaveContinuation("acct-2", null, 0), (Continuation) c));
        assertEquals("0", first(reader.cursorFlow));
        List<QuickAccessItem> items = List.of(new QuickAccessItem("q1", "示例", "https://example.com/"));
        run((s, c) -> PreferencesKt.edit(store, new SettingsWriter(items, null, 0), (Continuation) c));

        // DataStore keeps one live store per file (made with the first test's app folder), so the
        // reopened store is a new one over a copy of that file.
        File file;
        // Searches the whole temp folder and takes the most recently modified file of that name;
        // get() throws if none exists.
        try (java.util.stream.Stream<Path> files = Files.walk(Paths.get(System.getProperty("java.io.tmpdir")))) {
            file = files.filter(f -> f.endsWith("browser_preferences.preferences_pb")).map(Path::toFile)
                    .max(java.util.Comparator.comparingLong(File::lastModified)).get();
        }
        File copy = new File(context.getFilesDir(), "reopen/browser_preferences.preferences_pb");
        copy.getParentFile().mkdirs();
        // Files.copy fails if the target already exists.
        Files.copy(file.toPath(), copy.toPath());
        // No corruption handler, no migrations, an IO scope, and the copy as the file.
        DataStore<Preferences> reopened = PreferenceDataStoreFactory.INSTANCE.create(null, CollectionsKt.emptyList(),
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), () -> copy);
        Preferences read = (Preferences) first(reopened.getData());
        // valueOf uses its own numbering: 7 for the home page, 0 for the account, 5 for the
        // quick-access list.
        assertEquals("https://example.com/start", reader.valueOf(7, read));
        assertEquals("acct-2", reader.valueOf(0, read));
        assertEquals("示例", ((QuickAccessItem) ((List<?>) reader.valueOf(5, read)).get(0)).title);
    }
}
