/*
 * Mutable record of one loader: its active observer count, the loader, the delivering observer,
 * and the latest data, which getValue returns.
 */
package loadmanager;

import loading.AsyncLoader;

/**
 * One loader's entry as TaskHolder kind 8's dump reads it (androidx.loader keeps its own
 * package-private): the number of active observers, the loader, the observer that delivers its
 * data, and the last data.
 */
public class LoaderInfo {
    public int activeObservers;
    public AsyncLoader loader;
    public LoaderObserver observer;
    public Object data;

    public Object getValue() {
        return data;
    }
}
