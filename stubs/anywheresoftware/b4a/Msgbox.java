package anywheresoftware.b4a;

import android.app.Dialog;

/** Stand-in for B4A's message box holder: the dialog that shows, closed when an activity pauses. */
public class Msgbox {
    public static boolean isDismissing;
    public static Dialog visible;

    public static void dismiss(boolean closing) {
        if (visible != null)
            visible.dismiss();
        visible = null;
    }
}
