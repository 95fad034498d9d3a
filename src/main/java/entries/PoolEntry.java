package entries;

/**
 * An instance that pool.ObjectPool.push stores.
 */
public interface PoolEntry {
}
