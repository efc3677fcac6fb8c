/*
 * Builds a ChannelPair over an adapter for the given callbacks and registers itself with that pair
 * before storing it; state changes are ignored.
 */
package unnamed;

public final class LifecycleBinder extends StateListener {
   public final ChannelPair pair;

   public LifecycleBinder(LifecycleCallbacks callbacks) {
      ChannelPair created = new ChannelPair(new CallbacksAdapter(callbacks));
      created.register(this);
      this.pair = created;
   }

   @Override
   public final void onStateChanged(boolean enabled) {
   }
}
