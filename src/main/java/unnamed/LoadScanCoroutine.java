/*
 * Packs eleven small background jobs into one SuspendLambda, chosen by mode: DataStore preference
 * edits and a version check, reading text or image bytes from a content Uri, removing an agent
 * conversation, saving an account session, pairing downloads with their state, loading tab
 * thumbnails and decoding scanner images. invoke first calls create to build a fresh instance with
 * the same mode and captured values, then runs invokeSuspend on it, which switches on mode again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;
import com.kh.browser.scanner.ScannerActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import androidx.datastore.core.Data;
import androidx.datastore.core.State;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.Pair;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

public final class LoadScanCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  /**
   * Chooses the branch in invoke, create and invokeSuspend; create passes it unchanged to the new
   * instance, and any value above 9 takes the default branch.
   */
  public final int mode;
  /**
   * Holds the first captured value (an activity or a list) for modes 3 to 10, or the invoke
   * receiver for modes 0 to 2; it is not final because create assigns it after construction in
   * those low modes.
   */
  public Object result;
  /**
   * Second captured value whose type depends on mode, ranging from the shared ref or keyword set
   * to a Uri, id, session, activity or image bytes.
   */
  public final Object input;

  @Override
  public final Object invoke(Object receiver, Object completion) {
    int mode = this.mode;
    Unit unit = Unit.INSTANCE;
    switch (mode) {
      case 0: {
        ((LoadScanCoroutine) create((Continuation) completion, (MutablePreferences) receiver)).invokeSuspend(unit);
        return unit;
      }

      case 1: {
        ((LoadScanCoroutine) create((Continuation) completion, (MutablePreferences) receiver)).invokeSuspend(unit);
        return unit;
      }

      case 2: {
        return ((LoadScanCoroutine) create((Continuation) completion, (State) receiver)).invokeSuspend(unit);
      }

      case 3: {
        return ((LoadScanCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
      }

      case 4: {
        ((LoadScanCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
        return unit;
      }

      case 5: {
        ((LoadScanCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
        return unit;
      }

      case 6: {
        ((LoadScanCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
        return unit;
      }

      case 7: {
        return ((LoadScanCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
      }

      case 8: {
        return ((LoadScanCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
      }

      case 9: {
        return ((LoadScanCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
      }

      default: {
        return ((LoadScanCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
      }
    }
  }

  /**
   * Modes 0 to 2 keep the receiver as result. Modes 3 and up ignore value and carry this.result
   * forward as the captured first argument. The default branch always builds mode 10.
   */
  // The coroutine machinery calls create(value, completion); this class's own order is reversed.
  @Override
  public final Continuation create(Object value, Continuation completion) {
    return create(completion, value);
  }

  /**
   * Builds the instance that actually runs; a template made with the three-argument constructor
   * has no result until this copy sets one.
   */
  public final Continuation create(Continuation completion, Object value) {
    int mode = this.mode;
    Object obj = this.input;
    switch (mode) {
      case 0: {
        LoadScanCoroutine loadScanCoroutine = new LoadScanCoroutine((Ref.ObjectRef) obj, completion, 0);
        // The receiver becomes result so invokeSuspend can read the preferences or state from it.
        loadScanCoroutine.result = value;
        return loadScanCoroutine;
      }

      case 1: {
        LoadScanCoroutine loadScanCoroutine = new LoadScanCoroutine((Set) obj, completion, 1);
        loadScanCoroutine.result = value;
        return loadScanCoroutine;
      }

      case 2: {
        LoadScanCoroutine loadScanCoroutine = new LoadScanCoroutine((State) obj, completion, 2);
        loadScanCoroutine.result = value;
        return loadScanCoroutine;
      }

      case 3: {
        return new LoadScanCoroutine((MainActivity) this.result, (Uri) obj, completion, 3);
      }

      case 4: {
        return new LoadScanCoroutine((MainActivity) this.result, (String) obj, completion, 4);
      }

      case 5: {
        return new LoadScanCoroutine((MainActivity) this.result, (AccountSession) obj, completion, 5);
      }

      case 6: {
        return new LoadScanCoroutine((MainActivity) this.result, (AuthResult.Success) obj, completion, 6);
      }

      case 7: {
        return new LoadScanCoroutine((List) this.result, (MainActivity) obj, completion, 7);
      }

      case 8: {
        return new LoadScanCoroutine((ArrayList) this.result, (MainActivity) obj, completion, 8);
      }

      case 9: {
        return new LoadScanCoroutine((ScannerActivity) this.result, (Uri) obj, completion, 9);
      }

      default: {
        return new LoadScanCoroutine((ScannerActivity) this.result, (byte[]) obj, completion, 10);
      }
    }
  }

  @Override
  public final Object invokeSuspend(Object outcome) {
    try {
      int mode = this.mode;
      boolean matches = true;
      int index = 0;
      Unit unit = Unit.INSTANCE;
      Object obj = this.input;
      // Each mode runs its own block; input holds the value captured for it.
      switch (mode) {
        // Reads the stored user id into the shared ref. When none exists, a random UUID is
        // generated, written back under the same key and left in the ref, so the ref is non-null
        // after the edit and later edits return the stored id.
        case 0: {
          MutablePreferences preferences = (MutablePreferences) this.result;
          ResultChecks.throwOnFailure(outcome);
          Ref.ObjectRef writeScope = (Ref.ObjectRef) obj;
          Preferences.Key userIdKey = LifecycleScopes.userIdKey;
          writeScope.element = (String) preferences.get(userIdKey);
          if (writeScope.element == null) {
            writeScope.element = UUID.randomUUID().toString();
            preferences.set(userIdKey, writeScope.element);
          }
          return unit;
        }

        // Normalises the keyword set before storing it as one string: each entry is trimmed, blank
        // ones are dropped, duplicates are removed keeping first-seen order, and the rest are
        // joined with commas. Example: {" a", "b ", " ", "a"} trims to a, b, empty, a, loses the
        // empty entry, dedupes to a, b and stores "a,b".
        case 1: {
          MutablePreferences preferences = (MutablePreferences) this.result;
          ResultChecks.throwOnFailure(outcome);
          Preferences.Key keywordsKey = LifecycleScopes.keywordsKey;
          Iterable keywords = (Set) obj;
          ArrayList arrayList = new ArrayList(CollectionUtils4.estimateSize(keywords));
          Iterator iterator = keywords.iterator();
          while (iterator.hasNext()) arrayList.add(StringUtils.trim(((String) iterator.next())).toString());
          ArrayList arrayList1 = new ArrayList();
          int size = arrayList.size();
          while (index < size) {
            Object next = arrayList.get(index);
            ++index;
            if (!StringUtils.isBlank(((String) next))) arrayList1.add(next);
          }
          Set set = CollectionUtils.distinct((LinkedHashSet) new LinkedHashSet(arrayList1));
          Iterable items = CollectionUtils.toList(set);
          String joined = CollectionUtils.joinToString(items, ",", null, null, null, 62);
          preferences.set(keywordsKey, joined);
          return unit;
        }

        // Returns true only when result is a Data state whose version is not above that of the
        // captured state, which must then also be Data. Versions 3 and 3 give true, 4 against 3
        // gives false, and a non-Data result gives false without reading the captured one.
        case 2: {
          ResultChecks.throwOnFailure(outcome);
          State source = (State) this.result;
          if (!(source instanceof Data)
              || ((Data) source).getVersion() > ((Data) ((State) obj)).getVersion()) {
            matches = false;
          }
          return matches;
        }

        case 3: {
          ResultChecks.throwOnFailure(outcome);
          // The content resolver may return null here, in which case the job yields null instead
          // of throwing.
          InputStream inputStream = ((MainActivity) this.result).getContentResolver().openInputStream((Uri) obj);
          if (inputStream == null) return null;
          {
            InputStreamReader reader = new InputStreamReader(inputStream, Charsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(reader, 8192);
            Object content;
            try {
              // Reads through an 8192-character buffer decoding UTF-8; the reader wraps the
              // stream, so closing it closes the stream too.
              content = LifecycleScopes.readContent(bufferedReader);
            } catch (Throwable error) {
              try {
                throw error;
              } finally {
                // On any error the reader goes to closeFinally together with that error before it
                // propagates; the success path closes it explicitly below.
                CoroutineLauncher.closeFinally(bufferedReader, error);
              }
            }
            bufferedReader.close();
            return content;
          }
        }

        // Looks the id up in the current conversations and does nothing when it is absent.
        // Otherwise it removes the id from the state store and re-reads the state. If the
        // conversation is still listed, it is rebuilt with its fourth constructor argument set to
        // 0 and all other fields kept. The copied state is then pushed to the agent panel.
        case 4: {
          ResultChecks.throwOnFailure(outcome);
          MainActivity mainActivity = (MainActivity) this.result;
          PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
          Iterable<AgentConversationState> iterable = ((AgentRuntimeState) mainActivity.stateStore().getRepository().getValue()).conversations;
          String id = (String) obj;
          Iterator<AgentConversationState> iterator1 = iterable.iterator();
          AgentConversationState match;
          for (;;) {
            if (!iterator1.hasNext()) { match = null; break; }
            Object next1 = iterator1.next();
            if (ObjectUtils.areEqual(((AgentConversationState) next1).id, id)) { match = (AgentConversationState) next1; break; }
          }
          AgentConversationState found = match;
          if (found != null) {
            mainActivity.stateStore().remove(id);
            // Both reads happen after remove, so the rebuild starts from whatever remove left.
            AgentRuntimeState currentState = (AgentRuntimeState) mainActivity.stateStore().getRepository().getValue();
            Iterable<AgentConversationState> iterable1 = ((AgentRuntimeState) mainActivity.stateStore().getRepository().getValue()).conversations;
            ArrayList arrayList1 = new ArrayList(CollectionUtils4.estimateSize(iterable1));
            Iterator<AgentConversationState> iterator2 = iterable1.iterator();
            for (;;) {
              if (!iterator2.hasNext()) break;
              AgentConversationState agentConversationState = (AgentConversationState) iterator2.next();
              arrayList1.add(ObjectUtils.areEqual(agentConversationState.id, found.id) ? new AgentConversationState(agentConversationState.id, agentConversationState.title, agentConversationState.authorization, 0, agentConversationState.updatedAt, agentConversationState.lastViewedAt) : agentConversationState);
            }
            AgentRuntimeState updated = AgentRuntimeState.copy(currentState, arrayList1, null, null, 14);
            mainActivity.updateAgentPanel(updated);
          }
          return unit;
        }

        // Saves the captured session through the lazily created account store; mode 6 does the
        // same with the session inside a successful auth result.
        case 5: {
          ResultChecks.throwOnFailure(outcome);
          MainActivity mainActivity = (MainActivity) this.result;
          PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
          ((AccountSessionStore) mainActivity.accountStoreLazy.getValue()).saveSession((AccountSession) obj);
          return unit;
        }

        case 6: {
          ResultChecks.throwOnFailure(outcome);
          MainActivity mainActivity = (MainActivity) this.result;
          PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
          ((AccountSessionStore) mainActivity.accountStoreLazy.getValue()).saveSession(((AuthResult.Success) obj).session);
          return unit;
        }

        // Pairs each download row with the state the activity resolves for it, keeping input order
        // and size; an empty list gives an empty list.
        case 7: {
          ResultChecks.throwOnFailure(outcome);
          Iterable rows = (List) this.result;
          MainActivity mainActivity = (MainActivity) obj;
          ArrayList pairs = new ArrayList(CollectionUtils4.estimateSize(rows));
          Iterator iterator6 = rows.iterator();
          while (iterator6.hasNext()) {
            DownloadEntity row = (DownloadEntity) iterator6.next();
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            DownloadSnapshot resolved = mainActivity.resolveDownloadState(row);
            pairs.add(new Pair(row, resolved));
          }
          return pairs;
        }

        // Loads a thumbnail for each tab name from the store's directory and returns only the
        // (name, bitmap) pairs that loaded, in input order. Missing, out-of-range or undecodable
        // files produce no entry.
        case 8: {
          ResultChecks.throwOnFailure(outcome);
          Iterable names = (ArrayList) this.result;
          MainActivity mainActivity = (MainActivity) obj;
          ArrayList arrayList2 = new ArrayList();
          Iterator iterator7 = names.iterator();
          while (iterator7.hasNext()) {
            String name = (String) iterator7.next();
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            TabThumbnailStore cache = (TabThumbnailStore) mainActivity.pendingLoadsFlow.getValue();
            cache.getClass();
            name.getClass();
            File file = new File(cache.directory, TabThumbnailStore.fileName(name));
            Bitmap thumbnail = null;
            // Files outside 1..1500000 bytes are skipped; images outside 1..1024 px per side are deleted.
            if (!file.isFile()) {
              thumbnail = null;
            } else {
              long length = file.length();
              // Example: a 0-byte or 1500001-byte file is skipped without being read; a
              // 1500000-byte file passes.
              if (1L > length || length >= 1500001L) {
                thumbnail = null;
              } else {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // A bounds-only decode reads the dimensions without allocating pixels; when the
                // file cannot be decoded the width is reported as -1, which falls into the delete
                // branch.
                BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
                int width = bounds.outWidth;
                if (1 > width || width >= 1025) {
                  file.delete();
                } else {
                  int height = bounds.outHeight;
                  if (1 > height || height >= 1025) {
                    file.delete();
                  } else {
                    // Largest power-of-two sample size that keeps the width at 480 px or more.
                    int inSampleSize = 1;
                    while (bounds.outWidth / (inSampleSize * 2) >= 480) inSampleSize *= 2;
                    // Example: for width 1024, 1024/2 = 512 ≥ 480 so the sample size becomes 2,
                    // then 1024/4 = 256 stops it and the image decodes 512 wide; width 900 gives
                    // 450 at the first test and keeps 1.
                    Object decoded;
                    try {
                      String path = file.getAbsolutePath();
                      BitmapFactory.Options opts = new BitmapFactory.Options();
                      // RGB_565 uses two bytes per pixel instead of four and drops alpha.
                      opts.inPreferredConfig = Bitmap.Config.RGB_565;
                      opts.inSampleSize = inSampleSize;
                      decoded = (Object) BitmapFactory.decodeFile(path, opts);
                    } catch (Throwable error) {
                      // Exceptions become a failure value, so one bad file yields null and the
                      // loop moves on to the next name; decodeFile returning null is also dropped
                      // below.
                      decoded = (Object) new Result.Failure(error);
                    }
                    thumbnail = (decoded instanceof Result.Failure) ? null : (Bitmap) decoded;
                  }
                }
              }
            }
            Pair entry = thumbnail != null ? new Pair(name, thumbnail) : null;
            if (entry != null) arrayList2.add(entry);
          }
          return arrayList2;
        }

        // Copies the Uri's bytes in 32768-byte chunks into a growing buffer and decodes them with
        // the scanner activity. Returns null when there is no stream or the total exceeds the cap.
        // Example: exactly 12582912 bytes are decoded; one byte more stops the read and the job
        // returns null.
        case 9: {
          ResultChecks.throwOnFailure(outcome);
          ScannerActivity scannerActivity = (ScannerActivity) this.result;
          InputStream inputStream = scannerActivity.getContentResolver().openInputStream((Uri) obj);
          if (inputStream == null) return null;
          {
            InputStream is = inputStream;
            Object decoded = null;
            ByteArrayOutputStream buf = new ByteArrayOutputStream(65536);
            try {
              byte[] chunk = new byte[32768];
              int total = 0;
              byte[] data = null;
              // Images larger than 12582912 bytes are not decoded.
              for (;;) {
                int read = is.read(chunk);
                if (read < 0) { data = buf.toByteArray(); break; }
                // The running total is checked before writing, so the chunk that crosses the limit
                // is never buffered.
                if ((total += read) > 12582912) { data = null; break; }
                buf.write(chunk, 0, read);
              }
              byte[] bytes = data;
              if (bytes != null) {
                decoded = scannerActivity.decode(bytes);
              }
            } catch (Throwable error) {
              try {
                throw error;
              } finally {
                // Same close-on-error handling as mode 3.
                CoroutineLauncher.closeFinally(is, error);
              }
            }
            is.close();
            return decoded;
          }
        }

        // Decodes bytes already in memory; this branch applies no size cap.
        default: {
          ResultChecks.throwOnFailure(outcome);
          ScannerActivity scannerActivity = (ScannerActivity) this.result;
          byte[] bytes = (byte[]) obj;
          int scanMode = ScannerActivity.DEFAULT_SCAN_MODE;
          return scannerActivity.decode(bytes);
        }
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  /**
   * Used by create for modes 3 to 10 with both captured values; the arity of 2 matches Function2.
   */
  public LoadScanCoroutine(Object result, Object input, Continuation completion, int mode) {
    super(2, completion);
    this.mode = mode;
    this.result = result;
    this.input = input;
  }

  /**
   * Used for modes 0 to 2, whose result create fills in afterwards.
   */
  public LoadScanCoroutine(Object input, Continuation completion, int mode) {
    super(2, completion);
    this.mode = mode;
    this.input = input;
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
