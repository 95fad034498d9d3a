/*
 * Abstract type declaring one method, d0, for subclasses to implement.
 */
package com.google.android.material.datepicker;

/** Material's date-picker fragment as ClickDispatcher kind 1 uses it (an internal member upstream). */
public abstract class k_2 {
    public abstract void d0();
}
