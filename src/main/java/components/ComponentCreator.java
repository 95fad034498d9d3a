/*
 * Factory that builds one component from a source of registered instances.
 */
package components;

/**
 * Builds one component from the instances a ComponentSource holds.
 */
public interface ComponentCreator {
    Object createComponent(ComponentSource container);
}
