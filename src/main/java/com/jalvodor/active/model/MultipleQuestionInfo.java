/*
 * Holds a question number and one answer string, read and written as JSON under QuestionNum and
 * Answer through the Datum hooks. clone copies both fields through the copy constructor.
 */
package com.jalvodor.active.model;

import com.jalvodor.data.Datum;
import com.jalvodor.data.JsonMap;

import java.io.Serializable;

//多答题目
public class MultipleQuestionInfo extends Datum
                                  implements Serializable
{

    private static final long serialVersionUID = 1L;

    private final String  KEY_QUESTION_NUM   = "QuestionNum";

    private final String  KEY_ANSWER         = "Answer";

    private int    m_nQuestionNum      = 0;

    private String m_strAnswer         = null;

    public MultipleQuestionInfo()
    {
        super();
    }

    /**
     * A null reference leaves the defaults: 0 for the number and null for the answer.
     */
    public MultipleQuestionInfo ( MultipleQuestionInfo reference )
    {
        super();

        m_nQuestionNum  = (reference == null) ? 0 : reference.getQuestionNum();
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

    public String getAnswer()
    {
        return m_strAnswer;
    }

    public void setAnswer(String strAnswer)
    {
        m_strAnswer = strAnswer;
    }

    /**
     * A new instance has a null answer, whereas a load passes an empty string as the default for
     * Answer. intValue truncates a fractional number, so 2.9 becomes 2.
     */
    @Override
    protected void jsonLoad(String strJson, JsonMap jsonMap) throws Exception {

        m_nQuestionNum  = jsonMap.getNumber(KEY_QUESTION_NUM, 0).intValue();
        m_strAnswer = jsonMap.getString(KEY_ANSWER,"");
    }

    @Override
    protected void jsonSave(String strJson, JsonMap jsonMap) {

        jsonMap.setNumber ( KEY_QUESTION_NUM, m_nQuestionNum );
        jsonMap.setString ( KEY_ANSWER, m_strAnswer );
    }

    @Override
    public Object clone()
    {
        return new MultipleQuestionInfo ( this );
    }
}
