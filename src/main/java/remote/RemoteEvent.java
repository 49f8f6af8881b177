/*
 * Holds one snapshot version and four collections. All five are fixed when the object is built and
 * are returned by the getters exactly as they were passed to the constructor.
 */
package remote;

import java.util.Map;
import java.util.Set;

import r4.w_2;

public final class RemoteEvent {
    private final w_2 snapshotVersion;
    private final Map targetChanges;
    private final Map targetMismatches;
    private final Map documentUpdates;
    private final Set resolvedLimboDocuments;

    /**
     * The references are stored as given, with no copy and no null check, so any later change a
     * caller makes to these maps or this set shows through every getter and through toString.
     */
    public RemoteEvent(w_2 snapshotVersion, Map targetChanges, Map targetMismatches, Map documentUpdates, Set resolvedLimboDocuments) {
        this.snapshotVersion = snapshotVersion;
        this.targetChanges = targetChanges;
        this.targetMismatches = targetMismatches;
        this.documentUpdates = documentUpdates;
        this.resolvedLimboDocuments = resolvedLimboDocuments;
    }

    public Map getDocumentUpdates() {
        return this.documentUpdates;
    }

    public Set getResolvedLimboDocuments() {
        return this.resolvedLimboDocuments;
    }

    public w_2 getSnapshotVersion() {
        return this.snapshotVersion;
    }

    public Map getTargetChanges() {
        return this.targetChanges;
    }

    public Map getTargetMismatches() {
        return this.targetMismatches;
    }

    @Override
    public String toString() {
        // All five fields appear in constructor order, each rendered by its own toString.
        return "RemoteEvent{snapshotVersion=" + this.snapshotVersion + ", targetChanges=" + this.targetChanges + ", targetMismatches=" + this.targetMismatches + ", documentUpdates=" + this.documentUpdates + ", resolvedLimboDocuments=" + this.resolvedLimboDocuments + '}';
    }
}
