package unnamed;

/**
 * A mesh group's event pushed from the cloud: status 0 removed, 2 updated.
 */
public class MeshGroupEvent {
    private final long groupId;
    private final int status;

    public MeshGroupEvent(long groupId, int status) {
        this.groupId = groupId;
        this.status = status;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getStatus() {
        return status;
    }
}
