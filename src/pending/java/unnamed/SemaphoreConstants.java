/*
 * Shared values for a semaphore: four distinct TaggedHolder markers, plus spin-cycle and
 * segment-size limits read from system properties with defaults 100 and 16.
 */
package unnamed;

abstract public class SemaphoreConstants {
   final public static TaggedHolder BROKEN = new TaggedHolder(19, "BROKEN");
   final public static TaggedHolder CANCELLED = new TaggedHolder(19, "CANCELLED");
   final public static int MAX_SPIN_CYCLES = CollectionsKt.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 12);
   final public static TaggedHolder PERMIT = new TaggedHolder(19, "PERMIT");
   final public static int SEGMENT_SIZE = CollectionsKt.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 12);
   final public static TaggedHolder TAKEN = new TaggedHolder(19, "TAKEN");
}
