/*
 * Holds shared string constants: a MIME type and the OpenSudoku tag.
 */
package com.jalvodor.opensudoku.utils;

public class Const {
    public final static String MIME_TYPE_OPENSUDOKU = "application/x-opensudoku";
    public static final String TAG = "OpenSudoku";
}
