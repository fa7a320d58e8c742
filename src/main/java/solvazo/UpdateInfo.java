package solvazo;

/**
 * The newest version and its notes, as read by the update check; both "" rather than null until
 * set.
 */
public final class UpdateInfo {

    private String version = "";
    private String notes = "";

    public final String getVersion() {
        return version;
    }

    public final String getNotes() {
        return notes;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final void setNotes(String notes) {
        this.notes = notes;
    }
}
