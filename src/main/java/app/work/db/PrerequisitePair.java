package app.work.db;

import lang.Checks;

public final class PrerequisitePair {
    public final String id;
    public final String prerequisiteId;

    /**
     * Only prerequisiteId is checked, so id may be null.
     */
    public PrerequisitePair(String id, String prerequisiteId) {
        Checks.checkParameterNotNull(prerequisiteId, "prerequisiteId");
        this.id = id;
        this.prerequisiteId = prerequisiteId;
    }
}
