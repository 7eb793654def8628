/*
 * Wraps one method looked up by reflection, bound either to no target (for static methods) or to a
 * given object, so it can later be called through invoke. Lookup failures become
 * IllegalArgumentException at construction. Exceptions thrown by the target come out of invoke
 * unwrapped.
 */
package com.jalvodor.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 委托执行函数
 */
public class Delegate {
    private Object   m_Object;
    private Method   m_Method;

    public Delegate(Class<?> clazz, String method, Class<?>[] argtypes) {
        if ((clazz == null) || (method == null)) {
            throw new NullPointerException();
        }
        try {
            // With a null target, invoke works only for static methods, because Method.invoke
            // rejects a null target for instance methods.
            m_Object = null;
            m_Method = find(clazz, method, argtypes);
        }
        catch (java.lang.Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    public Delegate(Object obj, String method, Class<?>[] argtypes) {
        if ((obj == null) || (method == null)) {
            throw new NullPointerException();
        }
        try {
            m_Object = obj;
            m_Method = find(m_Object.getClass(), method, argtypes);
        }
        catch (java.lang.Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Tries this class's own declared methods first and makes them accessible, so private ones
     * work. It falls back to getMethod, which finds public methods, including inherited ones.
     */
    private Method find(Class<?> clazz, String method, Class<?>[] argtypes) throws SecurityException, NoSuchMethodException {
        Method target;
        try {
            target = clazz.getDeclaredMethod(method, argtypes);
            target.setAccessible(true);
        }
        catch (java.lang.NoSuchMethodException ex) {
            target = clazz.getMethod(method, argtypes);
        }
        return (target);
    }

    public Object invoke(java.lang.Object... args) throws java.lang.Exception {
        try {
            return (m_Method.invoke(m_Object, args));
        }
        catch (InvocationTargetException ex) {
            java.lang.Throwable target = ex.getTargetException();
            // Unwraps the exception so callers see the target's own exception; Errors stay wrapped
            // in the InvocationTargetException.
            if (target instanceof Exception) {
                throw ((Exception) target);
            }
            throw (ex);
        }
    }
}
