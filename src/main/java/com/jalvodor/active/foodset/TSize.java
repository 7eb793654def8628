/*
 * Mutable width and height pair; TSaucer.GetSize fills it from a view's current dimensions, and
 * nothing here restricts the values, so zero or negative sizes pass through.
 */
package com.jalvodor.active.foodset;

public class TSize
{
    private int m_nWidth;
    private int m_nHeight;

    public TSize(int nWidth, int nHeight)
    {
        this.m_nWidth = nWidth;
        this.m_nHeight = nHeight;
    }

    public int getWidth() {
        return m_nWidth;
    }

    public void setWidth(int nWidth) {
        this.m_nWidth = nWidth;
    }

    public int getHeight() {
        return m_nHeight;
    }

    public void setHeight(int nHeight) {
        this.m_nHeight = nHeight;
    }
}
