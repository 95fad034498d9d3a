/*
 * Declares getters for required and valid flags, a date, a raw tag set, a count and a position.
 */
package api.model;

public interface ScanInfo2 {
    boolean isRequired();

    java.util.Date getDate();

    boolean isValid();

    java.util.Set getTags();

    int getCount();

    int getPosition();
}
