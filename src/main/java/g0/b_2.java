package g0;

/**
 * The observer of a loader entry as TaskHolder kind 8's dump reads it (androidx.loader keeps its
 * own package-private): f tells whether data was delivered to the callbacks.
 */
public class b_2 {
    public boolean f;
}
