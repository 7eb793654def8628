/*
 * Lists the four food-set themes and maps each one to and from the int values 1 to 4.
 */
package com.jalvodor.active.foodset;

public enum EnumFoodSetTheme {

    Theme1(1),     //第一套菜
    Theme2(2),     //第二套菜
    Theme3(3),     //第三套菜
    Theme4(4);     //第四套菜

    private int m_nValue = 0;

    EnumFoodSetTheme(int nValue) {
        this.m_nValue = nValue;
    }

    /**
     * Any number outside 1 to 4, such as 0 or 5, falls back to Theme1 rather than failing.
     */
    public static EnumFoodSetTheme valueOf(int value) {
        switch (value) {
            case 1:
                return Theme1;
            case 2:
                return Theme2;
            case 3:
                return Theme3;
            case 4:
                return Theme4;
            default:
                return Theme1;
        }
    }

    public int value() {
        return this.m_nValue;
    }
}
