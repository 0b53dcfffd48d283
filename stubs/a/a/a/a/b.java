// Replacement for the floating-view library, which can't be had here: see README.
package a.a.a.a;

/** Told when the floating views are finished with. */
public interface b {
    void onFinishFloatingView();
}
