/*
 * An ArrayList of IDatum elements that converts itself to and from a JsonList with one entry per
 * element; subclasses supply newDatum for decoding and clone for copying.
 */
package com.jalvodor.data;

import java.util.ArrayList;

/**
 * DatumList
 */
public abstract class DatumList<T extends IDatum> extends ArrayList<T> implements IDatum {

    /**
     * serial version uid
     */
    private static final long serialVersionUID = 1L;

    /**
     * constructor
     */
    public DatumList() {
    }

    /**
     * The copy constructor clones each non-null element and keeps null entries as null; a null
     * reference yields an empty list.
     */
    protected DatumList(DatumList<T> reference) {
        if (reference != null) {
            for (int i = 0, ss = reference.size(); i < ss; i++) {
                T element = reference.get(i);
                super.add(element == null ? null : (T) element.clone());
            }
        }
    }

    /**
     * new datum for this list
     */
    protected abstract T newDatum();

    @Override
    final public Object jsonExport() {
        JsonList json = new JsonList();
        this.jsonSave(json);
        return json;
    }

    @Override
    public void jsonImport(Object json) throws Exception {
        this.jsonLoad((JsonList) json);
    }

    @Override
    public String jsonCompose() {
        return JsonResolver.encode(this.jsonExport());
    }

    @Override
    public void jsonDecompose(String text) throws Exception {
        this.jsonImport(JsonResolver.decode(text));
    }

    @Override
    public abstract Object clone();

    protected void jsonSave(JsonList json) {
        for (int i = 0, n = this.size(); i < n; i++) {
            T element = this.get(i);
            json.add(element.jsonExport());
        }
    }

    /**
     * A null input clears the list. Elements are decoded into a temporary list first, so if any
     * jsonImport throws, the current contents stay unchanged; null JSON entries become null
     * elements.
     */
    protected void jsonLoad(JsonList json) throws Exception {
        if (json == null) {
            super.clear();
            return;
        }

        ArrayList<T> t = new ArrayList<T>();

        for (int i = 0, ss = json.size(); i < ss; i++) {
            Object robj = json.getValue(i);
            if (robj == null) {
                t.add(null);
                continue;
            }

            T d = this.newDatum();
            d.jsonImport(robj);

            t.add(d);
        }

        super.clear();
        for (int i = 0, n = t.size(); i < n; i++) {
            this.add(t.get(i));
        }
    }

    /**
     * Removes every element that is the same object as datum, compared by identity, not equals.
     * The index only advances when nothing was removed, so [a, b, a] without a becomes [b].
     */
    public void eliminate(T datum) {
        int i = 0;
        while (i < this.size()) {
            if (this.get(i) == datum) {
                this.remove(i);
            } else {
                i++;
            }
        }
    }
}
