/*
 * Holds one file for a form upload: its content, either as a byte array or as an input stream,
 * plus the file name, form field name and content type.
 */
package com.jalvodor.data;

import java.io.InputStream;

/*
* 上传文件对应的类
*
*/
public class FormFile {
    /*
     * 上传的文件数据
     */
    private byte[] m_BytesData;

    /*
     * 文件输入流
     */
    private InputStream m_InStream;

    /*
     * 上传文件名
     */
    private String m_strFileName;

    /*
     * 表单中名称
     */
    private String m_strFormNames;

    /*
     * 内容类型
     */
    private String m_strContentType = "application/octet-stream";

    public FormFile(InputStream inStream, String filname, String formnames,
                    String contentType) {
        m_InStream = inStream;
        m_strFileName = filname;
        m_strFormNames = formnames;
        // A null contentType keeps the application/octet-stream default; only the constructors
        // apply this, so setContentType(null) stores null.
        if (contentType != null) m_strContentType = contentType;
    }

    /**
     * Byte-array variant; the stream field stays null, just as the stream constructors leave the
     * byte array null.
     */
    public FormFile(byte[] data, String filname, String formnames,
                    String contentType) {
        m_BytesData = data;
        m_strFileName = filname;
        m_strFormNames = formnames;
        if (contentType != null) m_strContentType = contentType;
    }

    /**
     * Uses the default content type.
     */
    public FormFile(InputStream inStream, String filname, String formnames) {
        this(inStream, filname, formnames, null);
    }

    /**
     * Null when the object was built from a stream and setData was not called.
     */
    public byte[] getData() {
        return m_BytesData;
    }

    public void setData(byte[] data) {
        m_BytesData = data;
    }

    public InputStream getInStream() {
        return m_InStream;
    }

    public void setInStream(InputStream inputStream) {
        m_InStream = inputStream;
    }

    public String getFileName() {
        return m_strFileName;
    }

    public void setFileName(String fileName) {
        m_strFileName = fileName;
    }

    public String getFormnames() {
        return m_strFormNames;
    }

    public void setFormnames(String formnames) {
        m_strFormNames = formnames;
    }

    public String getContentType() {
        return m_strContentType;
    }

    public void setContentType(String contentType) {
        m_strContentType = contentType;
    }
}
