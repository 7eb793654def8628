/*
 * Wraps a saucer's ImageView with an ID, toggling its visibility and reporting its position and
 * size.
 */
package com.jalvodor.active.foodset;

import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

public class TSaucer {
    private int m_nID;
    private ImageView m_ivElement;

    public TSaucer(int nID, ImageView element)
    {
        m_nID = nID;
        m_ivElement = element;
    }

    public void Show() {
        m_ivElement.setVisibility(View.VISIBLE);
    }

    public void Hide() {
        m_ivElement.setVisibility(View.INVISIBLE);
    }

    /**
     * Each call reads the view afresh and returns a new object, so results follow layout changes
     * and callers may modify them without affecting the saucer.
     */
    public Point GetPostion() {
        return new Point((int)m_ivElement.getX(), (int)m_ivElement.getY());
    }

    public TSize GetSize() {
        return new TSize(m_ivElement.getWidth(), m_ivElement.getHeight());
    }

    public int getID()
    {
        return m_nID;
    }
}
