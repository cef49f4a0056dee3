/*
 * observe creates an observer on the activity's decor view and attaches the callback, and every
 * global layout compares the visible frame height with the last recorded height. The first layout
 * only records a baseline. After that, a drop of more than 200 px reports the keyboard as shown
 * and a rise of more than 200 px reports it as hidden, each with the difference. Smaller changes
 * are ignored and leave the baseline unchanged.
 */
package com.talnovex.milo.milo.widget.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Detects the soft keyboard showing and hiding from changes of the window's visible height.
 */
public class KeyboardHeightObserver {

    private KeyboardListener listener;
    private View rootView;
    /**
     * Holds the last visible frame height, not the keyboard height; 0 means no baseline has been
     * recorded yet.
     */
    int keyboardHeight;

    public KeyboardHeightObserver(Activity activity) {
      this.rootView = activity.getWindow().getDecorView();
      this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
     public void onGlobalLayout() {
         Rect r = new Rect();
         rootView.getWindowVisibleDisplayFrame(r);
         int newHeight = r.height();
             System.out.println("" + newHeight);
              // Example: a baseline of 1800 followed by 1000 reports shown(800) and stores 1000.
              // Returning to 1800 then reports hidden(800). A change of 150 px reports nothing.
              if (keyboardHeight == 0){
                keyboardHeight = newHeight;
                 return;
              }
              if (keyboardHeight == newHeight) return;
              if (keyboardHeight - newHeight > 200) {
                   if (listener != null) listener.onKeyboardShown(keyboardHeight  - newHeight);
                   keyboardHeight = newHeight;
                   return;
              }
              if (newHeight - keyboardHeight > 200) {
                    if (listener != null) listener.onKeyboardHidden(newHeight - keyboardHeight);
                    keyboardHeight = newHeight;
                    return;
               };

     }
});
    }


    /**
     * The setter is private, so a listener can be set only through observe. The null checks in the
     * callback cover layouts that happen before the listener is set.
     */
    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public static void observe(Activity activity, KeyboardListener onKeyboardListener) {
        KeyboardHeightObserver observer = new KeyboardHeightObserver(activity);
        observer.setListener(onKeyboardListener);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
