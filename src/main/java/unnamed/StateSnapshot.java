/*
 * A mutable holder pairing a timestamp with an enabled flag; a new one starts at 0 and false.
 */
package unnamed;

public final class StateSnapshot {
   public long timestamp;
   public boolean enabled;
}
