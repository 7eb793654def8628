/*
 * Holds an export's target file and the game or folder ID to export.
 */
package com.jalvodor.opensudoku.gui.exporting;

import java.io.File;

public class FileExportTaskParams {
    /**
     * 文件名
     */
    public File file;
    /**
     * 导出某个游戏
     */
    public Long sudokuID;
    /**
     * 导出某个目录
     */
    public Long folderID;
}
