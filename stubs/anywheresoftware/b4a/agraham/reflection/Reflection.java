/*
 * Runs methods by name, looking up each class and then its superclasses, including non-public
 * methods.
 */
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

/** Stand-in for the Reflection library: runs methods by name on Target or on a class. */
public class Reflection {
    public Object Target;

    public Object GetActivity(BA ba) {
        return ba.activity;
    }

    public Object GetContext(BA ba) {
        return ba.context;
    }

    private static Method find(Class<?> c, String name, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Method m = k.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(c.getName() + "." + name);
    }

    /**
     * Only int is mapped to a primitive, unlike the Reflection library, which also takes names
     * such as java.lang.boolean.
     */
    private static Class<?> type(String name) throws ClassNotFoundException {
        if (name.equals("java.lang.int"))
            return int.class;
        return Class.forName(name);
    }

    private static Object value(String text, Class<?> type) {
        return type == int.class ? (Object) Integer.valueOf(text) : text;
    }

    public Object RunMethod(String method) throws Exception {
        return find(Target.getClass(), method).invoke(Target);
    }

    public Object RunMethod2(String method, String arg, String type) throws Exception {
        Class<?> t = type(type);
        return find(Target.getClass(), method, t).invoke(Target, value(arg, t));
    }

    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        Class<?>[] t = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++)
            t[i] = type(types[i]);
        return find(Class.forName(className), method, t).invoke(null, args);
    }
}
