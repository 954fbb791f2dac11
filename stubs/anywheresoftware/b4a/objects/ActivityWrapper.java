package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

/** Stand-in for B4A's Activity object: the activity's BALayout, its views and layouts. */
public class ActivityWrapper extends PanelWrapper {
    private final BA ba;

    public ActivityWrapper(BA ba, String eventName) {
        this.ba = ba;
        setObject(ba.vg);
        innerInitialize(ba, eventName);
    }

    @Override
    public int getWidth() {
        return ba.vg.getWidth();
    }

    @Override
    public int getHeight() {
        return ba.vg.getHeight();
    }

    public void Finish() {
        ba.activity.finish();
    }
}
