/*
 * Holds a piece of text together with an integer index; both are set only through the setters and
 * default to null and 0.
 */
package com.jalvodor.data;

/**
 * 插入的文本及其位置
 */
public class InsertText {
    private String StrInsertText;
    private int nIndex;

    public int getnIndex() {
        return nIndex;
    }

    public void setnIndex(int nIndex) {
        this.nIndex = nIndex;
    }

    public String getStrInsertText() {
        return StrInsertText;
    }

    public void setStrInsertText(String strInsertText) {
        StrInsertText = strInsertText;
    }


}
