/*
 * Groups one day's scans under a day header for the history list; it has no behaviour of its own.
 */
package app.model;

import app.ui.ActionHandler;

import java.util.ArrayList;

/**
 * The scans of one day in the history list; day is an ActionHandler of kind 7 (Calendar of the
 * day in arg0, the current year in arg1).
 */
public final class ScanGroup {
    public ActionHandler day;
    public ArrayList scans;
}
