/*
 * Holds an export's outcome: a success flag, error text and the file.
 */
package com.jalvodor.opensudoku.gui.exporting;

import java.io.File;

public class FileExportTaskResult {
    public boolean successful;
    public String error;
    public File file;
}
