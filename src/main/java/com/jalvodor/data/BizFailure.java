/*
 * Unchecked exception for an error reported by the server. It carries its message and an optional
 * code string, which stays null unless the two-argument constructor or setCode supplies it.
 */
package com.jalvodor.data;

/**
 * an exception thrown when the webserivce api return error/exception
 */

public class BizFailure extends RuntimeException {
    private String m_strCode;
    private static final long serialVersionUID = -5995790406608055706L;

    public BizFailure() {
        super();
    }

    public BizFailure(String status) {
        super(status);
    }

    public BizFailure(String strCode, String status) {
        super(status);
        m_strCode = strCode;
    }

    public String getCode() {
        return m_strCode;
    }

    public void setCode(String strCode) {
        m_strCode = strCode;
    }
}
