/*
 * Builds the error for an unexpected extra element.
 */
package text;

import java.util.Iterator;

public abstract class StringFormats {
    /**
     * The error for an iterator that holds an element where none may be: names the next one.
     */
    public static IllegalStateException unexpectedElement(Iterator it) {
        // Calling next advances the iterator, and an empty iterator throws NoSuchElementException
        // instead.
        return new IllegalStateException("Unexpected element: " + it.next());
    }
}
