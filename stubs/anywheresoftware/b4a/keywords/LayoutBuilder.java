package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

/**
 * Stand-in for B4A's layout loader. B4A's designer and its binary .bal files are not here, so a
 * layout is a text asset "<name>.bal" with a line a view:
 * name kind parent left top width height [text]
 * where kind is Panel, Label, Button, EditText, ScrollView or ImageView, parent is "-" for the
 * panel the layout loads into (a ScrollView's views go on its inner panel), and sizes are dip or
 * "N%x" / "N%y" of that panel. The loader adds the views, runs the layout's designer script
 * (designerscripts.LS_<name>.LS_general) and sets the module's "_<name>" fields to the views.
 */
public class LayoutBuilder {
    private static double scaleRate;
    /** The name that each loaded view has in its layout. */
    public static final java.util.WeakHashMap<View, String> names = new java.util.WeakHashMap<View, String>();

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    private static DisplayMetrics metrics() {
        return BA.applicationContext.getResources().getDisplayMetrics();
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Grows or shrinks every view with the screen: 1 + rate * ((100%x + 100%y) / (320dip + 430dip) - 1). */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        DisplayMetrics m = metrics();
        double s = 1 + scaleRate * ((m.widthPixels + m.heightPixels) / (750 * m.density) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            v.vw.setLeft((int) (v.vw.getLeft() * s));
            v.vw.setTop((int) (v.vw.getTop() * s));
            v.vw.setWidth((int) (v.vw.getWidth() * s));
            v.vw.setHeight((int) (v.vw.getHeight() * s));
            if (v.vw instanceof LabelWrapper)
                ((LabelWrapper) v.vw).getObject().setTextSize(((LabelWrapper) v.vw).getObject().getTextSize() * (float) s / m.scaledDensity);
        }
    }

    /** The screen's diagonal in inches. */
    public static double getScreenSize() {
        DisplayMetrics m = metrics();
        return Math.hypot(m.widthPixels / m.xdpi, m.heightPixels / m.ydpi);
    }

    public static boolean isPortrait() {
        return metrics().heightPixels >= metrics().widthPixels;
    }

    private static int size(String value, int width, int height) {
        if (value.endsWith("%x"))
            return (int) (Double.parseDouble(value.substring(0, value.length() - 2)) * width / 100);
        if (value.endsWith("%y"))
            return (int) (Double.parseDouble(value.substring(0, value.length() - 2)) * height / 100);
        return (int) (Double.parseDouble(value) * metrics().density);
    }

    private static ViewWrapper<?> create(String kind) {
        switch (kind) {
            case "Panel": return new PanelWrapper();
            case "Label": return new LabelWrapper();
            case "Button": return new ButtonWrapper();
            case "EditText": return new EditTextWrapper();
            case "ScrollView": return new ScrollViewWrapper();
            case "ImageView": return new ImageViewWrapper();
            default: throw new IllegalArgumentException("Unknown view kind: " + kind);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadLayout(String file, BA ba, ViewGroup parent, int width, int height) throws Exception {
        String name = file.toLowerCase(BA.cul).endsWith(".bal") ? file.substring(0, file.length() - 4) : file;
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        BufferedReader r = new BufferedReader(new InputStreamReader(BA.applicationContext.getAssets().open(name + ".bal"), "UTF-8"));
        for (String line; (line = r.readLine()) != null;) {
            String[] p = line.trim().split("\\s+", 8);
            if (p.length < 7 || p[0].startsWith("#"))
                continue;
            ViewWrapper<?> vw = create(p[1]);
            vw.Initialize(ba, p[0]);
            if (p.length > 7 && vw instanceof LabelWrapper)
                ((LabelWrapper) vw).setText(p[7]);
            ViewGroup host = parent;
            if (!p[2].equals("-")) {
                ViewWrapper<?> owner = views.get(p[2]).vw;
                host = owner instanceof ScrollViewWrapper ? ((ScrollViewWrapper) owner).getPanel().getObject() : (ViewGroup) owner.getObject();
            }
            PanelWrapper hostWrapper = new PanelWrapper();
            hostWrapper.setObject(host);
            hostWrapper.AddView(vw.getObject(), size(p[3], width, height), size(p[4], width, height),
                    size(p[5], width, height), size(p[6], width, height));
            views.put(p[0].toLowerCase(BA.cul), new ViewWrapperAndAnchor(vw));
            names.put(vw.getObject(), p[0]);
        }
        r.close();
        Class.forName(BA.packageName + ".designerscripts.LS_" + name)
                .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                .invoke(null, views, width, height, metrics().density);
        Object target = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
        for (java.util.Map.Entry<String, ViewWrapperAndAnchor> e : views.entrySet()) {
            Field f;
            try {
                f = target.getClass().getField("_" + e.getKey());
            } catch (NoSuchFieldException ex) {
                continue;
            }
            ViewWrapper w = (ViewWrapper) f.get(target);
            if (w == null) {
                w = (ViewWrapper) f.getType().getDeclaredConstructor().newInstance();
                f.set(target, w);
            }
            w.setObject((View) e.getValue().vw.getObject());
        }
    }
}
