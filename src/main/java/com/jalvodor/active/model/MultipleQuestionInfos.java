/*
 * A DatumList of MultipleQuestionInfo items. Both the ArrayList constructor and clone build a new
 * list and add a clone of every element, so changing an item in the copy does not touch the
 * source.
 */
package com.jalvodor.active.model;

import com.jalvodor.data.DatumList;

import java.io.Serializable;
import java.util.ArrayList;

public class MultipleQuestionInfos extends DatumList<MultipleQuestionInfo> implements Serializable {

    private static final long serialVersionUID = 1L;

    public MultipleQuestionInfos()
    {
        super();
    }

    /**
     * Requires a non-null list with no null elements. An empty list gives an empty collection.
     */
    public MultipleQuestionInfos ( ArrayList<MultipleQuestionInfo> multipleQuestionInfos )
    {
        super();

        final int count = multipleQuestionInfos.size();

        for ( int i=0; i<count; i++ )
        {
            MultipleQuestionInfo inst = multipleQuestionInfos.get(i);
            add((MultipleQuestionInfo) inst.clone());
        }
    }

    @Override
    public Object clone()
    {
        MultipleQuestionInfos multipleQuestionInfos = new MultipleQuestionInfos();

        final int count = size();

        for ( int i=0; i<count; i++ )
        {
            MultipleQuestionInfo inst = get(i);
            multipleQuestionInfos.add((MultipleQuestionInfo) inst.clone());
        }

        return  multipleQuestionInfos;
    }

    /**
     * Supplies a blank MultipleQuestionInfo whenever the DatumList base needs a new item.
     */
    @Override
    protected MultipleQuestionInfo newDatum() {

        return new MultipleQuestionInfo();
    }
}
