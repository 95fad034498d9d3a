package app.util;

/**
 * Root of the collection.ListBase / CollectionUtils helper chain; declares no members.
 */
public abstract class CollectionsBase {
}
