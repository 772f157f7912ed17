package start;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the viewer implementation's public method of a given name by reflection. Boxed Boolean,
 * Integer and Double arguments stand for boolean, int and double parameters; other arguments match
 * by type, and null matches any parameter that is not primitive.
 */
public class ViewerBridge {

    private Object viewer = null;

    public ViewerBridge(Object viewer) {
        this.viewer = viewer;
    }

    /**
     * @return the method's result, null for a void method
     */
    public Object call(String name) {
        return callWithArgs(name);
    }

    /**
     * The first public method whose name and argument count and types fit is used, inherited ones
     * included. getMethods has no fixed order, so two overloads that both fit may be picked either
     * way.
     */
    public Object callWithArgs(String name, Object... args) {
        Method method = findMethod(name, args);
        if (method == null) {
            throw new UnsupportedOperationException("The viewer has no method " + name);
        }
        try {
            return method.invoke(viewer, args);
        } catch (InvocationTargetException e) {
            // The viewer's own exception is passed on as the cause, not the reflection wrapper.
            throw new RuntimeException("The viewer method " + name + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("The viewer method " + name + " failed", e);
        }
    }

    private Method findMethod(String name, Object[] args) {
        Method[] methods = viewer.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && accepts(methods[i].getParameterTypes(), args)) {
                return methods[i];
            }
        }
        return null;
    }

    private static boolean accepts(Class[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class type = types[i];
            // Only these three primitives are boxed for the match. A long, float or char parameter
            // never matches any argument.
            if (type == Boolean.TYPE) {
                type = Boolean.class;
            } else if (type == Integer.TYPE) {
                type = Integer.class;
            } else if (type == Double.TYPE) {
                type = Double.class;
            }
            // The null test uses the unboxed type, since the boxed type is never primitive and
            // null would then pass a boolean parameter.
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
