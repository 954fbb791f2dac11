package anywheresoftware.b4a;

/** Stand-in for B4A's menu item record. */
public class B4AMenuItem {
    public String title;
    public android.graphics.drawable.Drawable drawable;
    public String eventName;
    public boolean addToBar;
}
