/*
 * Gives the API 26 provider type the same delegate-backed behaviour as NodeProviderApi19, adding
 * nothing.
 */
package accessibility;

import app.core.TaggedDelegate;

/** The API 26 node provider; the delegate adds no extra node data, so it answers as API 19's. */
public class NodeProviderApi26 extends NodeProviderApi19 {
    public NodeProviderApi26(TaggedDelegate compat) {
        super(compat);
    }
}
