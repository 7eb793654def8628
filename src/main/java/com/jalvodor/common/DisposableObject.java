/*
 * Base for objects with resources to release: subclasses implement disposing, which runs at most
 * once, from dispose() with autofinal false or from finalize with autofinal true.
 */
package com.jalvodor.common;

/**
 * 可释放对象的父类
 */
public abstract class DisposableObject {
    private boolean m_Disposed = false;

    protected abstract void disposing(boolean autofinal);

    private void dispose(boolean autofinal) {
        if (!m_Disposed) {
            try {
                disposing(autofinal);
            }
            catch (java.lang.Exception ex) {
                // Ignore
            }
            // Set even when disposing threw, so a failed release is never retried.
            m_Disposed = true;
        }
    }

    protected final void dispose() {
        dispose(false);
    }

    @Override
    protected void finalize() throws java.lang.Throwable {
        dispose(true);
        super.finalize();
    }
}
