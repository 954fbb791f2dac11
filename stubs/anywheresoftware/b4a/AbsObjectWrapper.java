package anywheresoftware.b4a;

/** Stand-in for B4A's wrapper base: a wrapper holds one Android or Java object. */
public class AbsObjectWrapper<T> {
    private T object;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    public static <W extends AbsObjectWrapper<T>, T> W ConvertToWrapper(W wrapper, T o) {
        wrapper.setObject(o);
        return wrapper;
    }
}
