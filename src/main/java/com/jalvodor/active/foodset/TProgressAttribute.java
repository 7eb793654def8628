/*
 * Holds one image resource ID and four colour ints in the order the constructor takes them; the
 * factory supplies them per theme through Color.parseColor, so the colours are packed ARGB ints.
 * Values are stored and returned unchanged, with no validation.
 */
package com.jalvodor.active.foodset;

public class TProgressAttribute {
    private int m_nInImageResID;
    /**
     * The factory gives all four themes the same After background, After border and NotAfter
     * border; only the NotAfter background and the image change between the Theme1/Theme2 pair and
     * the Theme3/Theme4 pair.
     */
    private int m_nAfterBackgroupColor;
    private int m_nAfterBorderColor;
    private int m_nNotAfterBackgroupColor;
    private int m_nNotAfterBorderColor;

    public TProgressAttribute(int nInImageResID, int nAfterBackgroupColor, int nAfterBorderColor, int nNotAfterBackgroupColor, int nNotAfterBorderColor)
    {
        this.m_nInImageResID = nInImageResID;
        this.m_nAfterBackgroupColor = nAfterBackgroupColor;
        this.m_nAfterBorderColor = nAfterBorderColor;
        this.m_nNotAfterBackgroupColor = nNotAfterBackgroupColor;
        this.m_nNotAfterBorderColor = nNotAfterBorderColor;
    }

    public int getInImageResID() {
        return m_nInImageResID;
    }

    public void setInImageResID(int nInImageResID) {
        this.m_nInImageResID = nInImageResID;
    }

    public int getAfterBackgroupColor() {
        return m_nAfterBackgroupColor;
    }

    public void setAfterBackgroupColor(int nAfterBackgroupColor) {
        this.m_nAfterBackgroupColor = nAfterBackgroupColor;
    }

    public int getAfterBorderColor() {
        return m_nAfterBorderColor;
    }

    public void setAfterBorderColor(int nAfterBorderColor) {
        this.m_nAfterBorderColor = nAfterBorderColor;
    }

    public int getNotAfterBackgroupColor() {
        return m_nNotAfterBackgroupColor;
    }

    public void setNotAfterBackgroupColor(int nNotAfterBackgroupColor) {
        this.m_nNotAfterBackgroupColor = nNotAfterBackgroupColor;
    }

    public int getNotAfterBorderColor() {
        return m_nNotAfterBorderColor;
    }

    public void setNotAfterBorderColor(int nNotAfterBorderColor) {
        this.m_nNotAfterBorderColor = nNotAfterBorderColor;
    }
}
