/*
 * A DatumList of ExamQuestionInfo items. Both copy paths, the ArrayList constructor and clone, add
 * a clone of every element, so editing an item in the copy leaves the source items untouched.
 */
package com.jalvodor.active.model;

import com.jalvodor.data.DatumList;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamQuestionInfos extends DatumList<ExamQuestionInfo> implements Serializable {

    private static final long serialVersionUID = 1L;

    public ExamQuestionInfos()
    {
        super();
    }

    /**
     * The list and each of its elements must be non-null, because size() and clone() are called on
     * them. An empty list gives an empty collection.
     */
    public ExamQuestionInfos ( ArrayList<ExamQuestionInfo> examquestioninfos )
    {
        super();

        final int count = examquestioninfos.size();

        for ( int i=0; i<count; i++ )
        {
            ExamQuestionInfo inst = examquestioninfos.get(i);
            add((ExamQuestionInfo) inst.clone());
        }
    }

    @Override
    public Object clone()
    {
        ExamQuestionInfos examquestioninfos = new ExamQuestionInfos();
        final int count = size();

        for ( int i=0; i<count; i++ )
        {
            ExamQuestionInfo inst = get(i);
            examquestioninfos.add((ExamQuestionInfo) inst.clone());
        }

        return  examquestioninfos;
    }

    /**
     * Returns a blank ExamQuestionInfo for the DatumList base to use as a new item.
     */
    @Override
    protected ExamQuestionInfo newDatum() {

        return new ExamQuestionInfo();
    }

}
