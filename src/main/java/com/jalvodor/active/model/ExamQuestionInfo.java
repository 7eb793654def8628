/*
 * Holds one exam question's number, type, correct answer and given answer, and converts them to
 * and from a JSON object under four fixed keys through the Datum hooks jsonLoad and jsonSave.
 * clone returns a field-by-field copy built by the copy constructor.
 */
package com.jalvodor.active.model;

import com.jalvodor.data.Datum;
import com.jalvodor.data.JsonMap;

import java.io.Serializable;

public class ExamQuestionInfo extends Datum
                              implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * These strings are the JSON field names. Renaming one makes jsonLoad miss values that were
     * saved under the old name.
     */
    private final String  KEY_QUESTION_NUM    = "QuestionNum";
    private final String  KEY_QUESTION_TYPE   = "QuestionType";
    private final String  KEY_CORRECT_ANSWER  = "CorrectAnswer";
    private final String  KEY_ANSWER          = "Answer";

    private int    m_nQuestionNum    = 0;
    private int    m_nQuestionType   = 0;
    private String m_strCorrectAnswer = null;
    private String m_strAnswer       = null;

    public ExamQuestionInfo()
    {
        super();
    }

    /**
     * A null reference yields the same defaults as the no-argument constructor: 0 for both numbers
     * and null for both answers. The answer strings are shared rather than copied, which is
     * harmless because String is immutable.
     */
    public ExamQuestionInfo ( ExamQuestionInfo reference )
    {
        super();

        m_nQuestionNum  = (reference == null) ? 0 : reference.getQuestionNum();
        m_nQuestionType = (reference == null) ? 0 : reference.getQuestionType();
        m_strCorrectAnswer = (reference == null) ? null : reference.getCorrectAnswer();
        m_strAnswer    = (reference == null) ? null : reference.getAnswer();
    }

    public int getQuestionNum()
    {
        return m_nQuestionNum;
    }

    public void setQuestionNum( int nQuestionNum )
    {
        m_nQuestionNum = nQuestionNum;
    }

    public int getQuestionType()
    {
        return m_nQuestionType;
    }

    public void setQuestionType(int nQuestionType)
    {
        m_nQuestionType = nQuestionType;
    }

    public String getCorrectAnswer()
    {
        return m_strCorrectAnswer;
    }

    public void setCorrectAnswer( String strCorrectAnswer )
    {
        m_strCorrectAnswer = strCorrectAnswer;
    }

    public String getAnswer()
    {
        return m_strAnswer;
    }

    public void setAnswer( String strAnswer )
    {
        m_strAnswer = strAnswer;
    }

    /**
     * Each read passes a default: 0 for the numbers and an empty string for the answers. A freshly
     * constructed instance starts with null answers instead.
     */
    @Override
    protected void jsonLoad(String strJson, JsonMap jsonMap) throws Exception {

        // intValue narrows whatever Number is read. A fractional value such as 3.7 becomes 3.
        m_nQuestionNum  = jsonMap.getNumber(KEY_QUESTION_NUM, 0).intValue();
        m_nQuestionType = jsonMap.getNumber(KEY_QUESTION_TYPE, 0).intValue();
        m_strCorrectAnswer = jsonMap.getString(KEY_CORRECT_ANSWER,"");
        m_strAnswer = jsonMap.getString(KEY_ANSWER,"");

    }

    /**
     * Writes the same four keys that jsonLoad reads, so the key constants must stay the same for
     * both methods.
     */
    @Override
    protected void jsonSave(String strJson, JsonMap jsonMap) {
        jsonMap.setNumber ( KEY_QUESTION_NUM, m_nQuestionNum );
        jsonMap.setNumber ( KEY_QUESTION_TYPE, m_nQuestionType );
        jsonMap.setString ( KEY_CORRECT_ANSWER, m_strCorrectAnswer );
        jsonMap.setString ( KEY_ANSWER, m_strAnswer );
    }

    @Override
    public Object clone()
    {
        return new ExamQuestionInfo ( this );
    }
}
