/*
 * Single flag recording whether the observer has passed data on.
 */
package loadmanager;

/**
 * The observer of a loader entry as TaskHolder kind 8's dump reads it (androidx.loader keeps its
 * own package-private): it tells whether data was delivered to the callbacks.
 */
public class LoaderObserver {
    public boolean deliveredData;
}
