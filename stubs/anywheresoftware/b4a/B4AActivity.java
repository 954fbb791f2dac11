package anywheresoftware.b4a;

/** Stand-in for B4A's activity interface (the runtime is not served by any registry). */
public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
