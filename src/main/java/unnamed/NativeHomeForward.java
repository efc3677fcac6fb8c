package unnamed;

/**
 * A forward step pending on the native home page of a tab; WebTab only holds and compares it.
 */
public final class NativeHomeForward {
}
