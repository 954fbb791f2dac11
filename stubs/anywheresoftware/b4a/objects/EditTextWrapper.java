package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

/** Stand-in for B4A's EditText. */
public class EditTextWrapper extends LabelWrapper {
    @Override
    protected TextView createView(Context context) {
        return new EditText(context);
    }
}
