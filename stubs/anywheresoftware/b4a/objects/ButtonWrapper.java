package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

/** Stand-in for B4A's Button. */
public class ButtonWrapper extends LabelWrapper {
    @Override
    protected TextView createView(Context context) {
        return new Button(context);
    }
}
