/*
 * Looks up all registered instances of a given type as a set.
 */
package components;

import java.util.Set;

/**
 * The registered instances a ComponentCreator may depend on.
 */
public interface ComponentSource {
    Set instancesOf(Class type);
}
