package com.jalvodor.data;

/**
 * HeteroDatum
 */
public abstract class HeteroDatum implements IDatum {

    /**
     * Default constructor.
     */
    public HeteroDatum() {
    }

    protected HeteroDatum(HeteroDatum reference) {
    }

    protected int meldBaseline() {
        return 0;
    }

    protected abstract int meldQuantum();

    protected abstract void jsonLoad(int s, JsonList json) throws Exception;

    protected abstract void jsonSave(int s, JsonList json);

    @Override
    public Object jsonExport() {
        JsonList json = new JsonList();

        for (int i = 0, n = this.meldQuantum(); i < n; i++) {
            json.add(null);
        }

        this.jsonSave(this.meldBaseline(), json);

        return json;
    }

    @Override
    public void jsonImport(Object json) throws Exception {
        this.jsonLoad(this.meldBaseline(), (JsonList) json);
    }

    /**
     * Composes the wrapped data of this module to a string in JSON format.
     */
    @Override
    public String jsonCompose() {
        return JsonResolver.encode(this.jsonExport());
    }

    /**
     * Decomposes a JSON-format string to wrapped data of this module.
     *
     * @param text source string needed to be decomposed to data
     */
    @Override
    public void jsonDecompose(String text) throws Exception {
        this.jsonImport(JsonResolver.decode(text));
    }

    /*** @see IDatum#clone*/
    @Override
    public abstract Object clone();
}
