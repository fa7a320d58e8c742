package solvazo;

/**
 * Holds two strings, both "" rather than null until set.
 */
public final class UpdateInfo {

    private String first = "";
    private String second = "";

    public final String getFirst() {
        return first;
    }

    public final String getSecond() {
        return second;
    }

    public final void setFirst(String first) {
        this.first = first;
    }

    public final void setSecond(String second) {
        this.second = second;
    }
}
