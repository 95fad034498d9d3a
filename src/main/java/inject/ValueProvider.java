/*
 * Single-method supplier; callers receive an untyped Object and cast it.
 */
package inject;

/** Provides one value on demand (the provider of an injected dependency). */
public interface ValueProvider {
    Object get();
}
