package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for B4A's ImageView; Gravity.FILL stretches the image over the view. */
public class ImageViewWrapper extends ViewWrapper<ImageView> {
    @Override
    protected ImageView createView(Context context) {
        return new ImageView(context);
    }

    public void setGravity(int gravity) {
        getObject().setScaleType(gravity == android.view.Gravity.FILL ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
    }
}
