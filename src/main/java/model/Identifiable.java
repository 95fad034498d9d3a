/*
 * Lets callers read a stored row's database id without knowing its concrete type.
 */
package model;

/**
 * A stored row known by its database id.
 */
public interface Identifiable {
    long getId();
}
