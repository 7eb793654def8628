/*
 * Holds a typed item with a display time and three lists of lines: content, question and answer.
 * Each list is offered both as the live list and as a single string joined with CRLF breaks. Lists
 * passed to the setters are stored by reference, so later changes made by the caller show through
 * the getters and the joins.
 */
package com.jalvodor.active.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlashModle implements Serializable {
    private static final long serialVersionUID = 1L;
    private String m_strType;
    private double m_dShowTime;
    /**
     * These start as empty lists, so the joining getters return an empty string. A null passed to
     * a setter makes the matching join throw NullPointerException.
     */
    private List<String> m_ListContent = new ArrayList<String>();
    private List<String> m_ListQuestion = new ArrayList<String>();
    private List<String> m_ListAnswer = new ArrayList<String>();

    public List<String> getListContent() {
        return m_ListContent;
    }

    public void setListContent(List<String> m_ListContent) {
        this.m_ListContent = m_ListContent;
    }

    public List<String> getListQuestion() {
        return m_ListQuestion;
    }

    public void setListQuestion(List<String> m_ListQuestion) {
        this.m_ListQuestion = m_ListQuestion;
    }

    public List<String> getListAnswer() {
        return m_ListAnswer;
    }

    public void setListAnswer(List<String> m_ListAnswer) {
        this.m_ListAnswer = m_ListAnswer;
    }

    public double getShowTime() {
        return m_dShowTime;
    }

    public void setShowTime(double showTime) {
        this.m_dShowTime = showTime;
    }

    public String getType() {
        return m_strType;
    }

    public void setType(String type) {
        this.m_strType = type;
    }


    /**
     * The separator is added only once the builder already holds text, so leading empty lines
     * vanish. For example, ["", "a", "b"] gives "a\r\nb", while ["a", "", "b"] gives "a\r\n\r\nb".
     */
    public String getContent() {
        StringBuilder strConent = new StringBuilder();

        for (int i = 0; i < m_ListContent.size(); i++) {
            if (strConent.length() > 0)
                strConent.append("\r\n");
            strConent.append(m_ListContent.get(i));


        }
        return strConent.toString();
    }

    /**
     * Joins the question lines by the same rule as getContent, including dropping leading empty
     * lines.
     */
    public String getQuestion() {
        StringBuilder strQuestion = new StringBuilder();

        for (int i = 0; i < m_ListQuestion.size(); i++) {
            if (strQuestion.length() > 0)
                strQuestion.append("\r\n");

            strQuestion.append(m_ListQuestion.get(i));
        }
        return strQuestion.toString();
    }

    /**
     * Same joining rule as getContent, applied to the answer lines.
     */
    public String getAnswer() {
        StringBuilder strAnswer = new StringBuilder();

        for (int i = 0; i < m_ListAnswer.size(); i++) {
            if (strAnswer.length() > 0)
                strAnswer.append("\r\n");

            strAnswer.append(m_ListAnswer.get(i));
        }
        return strAnswer.toString();
    }
}
