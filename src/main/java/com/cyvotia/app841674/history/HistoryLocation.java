/*
 * Immutable value for one navigation step. Its fields are final and public, so callers read them
 * directly.
 */
package com.cyvotia.app841674.history;

/**
 * One visited section: the url it loaded, its section name and the view it showed.
 */
public class HistoryLocation {
    public final String url;
    public final String section;
    public final int view;

    public HistoryLocation(String url, String section, int view) {
        this.url = url;
        this.section = section;
        this.view = view;
    }
}
