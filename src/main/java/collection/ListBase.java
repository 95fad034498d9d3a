/*
 * Abstract layer adding no members to CollectionsBase; CollectionUtils extends it.
 */
package collection;

import app.util.CollectionsBase;

public abstract class ListBase extends CollectionsBase {
}
