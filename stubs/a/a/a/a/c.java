// Replacement for the floating-view library, which can't be had here: see README.
package a.a.a.a;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/** Keeps views over other apps, shows and hides them together, and removes them. */
public class c {
    private final WindowManager windowManager;
    private final b listener;
    private final List<View> views = new ArrayList<>();
    private boolean finishWhenRemoved;

    /** How a view is added. */
    public static class a_2 {
        /** Keep the view inside the screen. */
        public boolean f;
    }

    public c(Context context, b listener) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.listener = listener;
    }

    /** Whether a() tells the listener that the views are finished with. */
    public void b(boolean finishWhenRemoved) {
        this.finishWhenRemoved = finishWhenRemoved;
    }

    public void a(View view, a_2 options) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | (options.f ? 0 : WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS),
                PixelFormat.TRANSLUCENT);
        windowManager.addView(view, params);
        views.add(view);
    }

    /** 1 shows the views, 2 hides them. */
    public void c(int displayMode) {
        for (View view : views) {
            view.setVisibility(displayMode == 2 ? View.GONE : View.VISIBLE);
        }
    }

    public void a() {
        for (View view : views) {
            windowManager.removeView(view);
        }
        views.clear();
        if (finishWhenRemoved) {
            listener.onFinishFloatingView();
        }
    }
}
