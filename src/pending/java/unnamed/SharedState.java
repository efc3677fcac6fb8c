/*
 * A lazily created singleton holding one EventBus. getInstance rechecks the volatile field inside
 * a lock on the class, so at most one instance is built across threads.
 */
package unnamed;

public final class SharedState extends ViewAndCoroutineUtils {
   public static volatile SharedState instance;
   public final EventBus eventBus = new EventBus();
   public static final Config defaultConfig = new Config(0);

   public static SharedState getInstance() {
      if (instance != null) {
         return instance;
      }

      synchronized(SharedState.class) {
         if (instance == null) {
            instance = new SharedState();
         }
      }

      return instance;
   }
}
