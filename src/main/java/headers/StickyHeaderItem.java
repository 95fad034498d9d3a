/*
 * Marks a list item as a section header and names its layout resource.
 */
package headers;

/**
 * A list item that starts a section; StickyHeaderDecoration draws it at the top of the list.
 */
public interface StickyHeaderItem {
    int getLayoutId();
}
