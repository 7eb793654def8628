/*
 * Holds the three drawable IDs a TPlate switches between: m_nResID when empty, m_nOverResID while
 * dragged food's centre is over it, and m_nHaveFoodResID once food is put on it. Setters allow
 * changing them after construction.
 */
package com.jalvodor.active.foodset;

public class TPlateAttribute {
    public TPlateAttribute(int nResID, int nOverResID, int nHaveFoodResID)
    {
        this.m_nResID = nResID;
        this.m_nOverResID = nOverResID;
        this.m_nHaveFoodResID = nHaveFoodResID;
    }

    private int m_nResID;
    private int m_nOverResID;
    private int m_nHaveFoodResID;

    public int getResID() {
        return m_nResID;
    }

    public void setResID(int nResID) {
        this.m_nResID = nResID;
    }

    public int getOverResID() {
        return m_nOverResID;
    }

    public void setOverResID(int nOverResID) {
        this.m_nOverResID = nOverResID;
    }

    public int getHaveFoodResID() {
        return m_nHaveFoodResID;
    }

    public void setHaveFoodResID(int nHaveFoodResID) {
        this.m_nHaveFoodResID = nHaveFoodResID;
    }
}
