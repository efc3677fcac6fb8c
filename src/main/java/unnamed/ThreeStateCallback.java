/*
 * Declares three no-argument hooks, onStart, onEnd and onCancel, which every implementer must
 * provide.
 */
package unnamed;

public interface ThreeStateCallback {
    void onStart();

    void onEnd();

    void onCancel();
}
