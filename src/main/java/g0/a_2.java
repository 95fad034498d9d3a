package g0;

import loading.AsyncLoader;

/**
 * One loader's entry as TaskHolder kind 8's dump reads it (androidx.loader keeps its own
 * package-private): c the number of active observers, l the loader, n the observer that delivers
 * its data, d() the last data.
 */
public class a_2 {
    public int c;
    public AsyncLoader l;
    public b_2 n;
    public Object data;

    public Object d() {
        return data;
    }
}
