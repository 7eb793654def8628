/*
 * Shared page-size constants; DEFAULT_PAGE_COUNT and DEFAULT_PAGE_COUNT_10 are both 10.
 */
package com.jalvodor.data;

public class BaseBiz {

    /**
     * 默认每页数据的大小
     */
    public static final int DEFAULT_PAGE_COUNT = 10;
    public static final int DEFAULT_PAGE_COUNT_5 = 5;
    public static final int DEFAULT_PAGE_COUNT_10 = 10;
}
