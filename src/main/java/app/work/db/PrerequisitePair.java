/*
 * Holds a work id together with the id of its prerequisite. A null prerequisiteId is rejected with
 * NullPointerException, while id may be null.
 */
package app.work.db;

import kotlin.jvm.internal.Intrinsics;

public final class PrerequisitePair {
    public final String id;
    public final String prerequisiteId;

    public PrerequisitePair(String id, String prerequisiteId) {
        Intrinsics.checkNotNullParameter(prerequisiteId, "prerequisiteId");
        this.id = id;
        this.prerequisiteId = prerequisiteId;
    }
}
