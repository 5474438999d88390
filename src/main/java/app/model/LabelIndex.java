package app.model;

/**
 * A plain pair of a label and an int index, with no checks on either value.
 */
public class LabelIndex {
    public String label;
    public int index;

    public LabelIndex(String str, int i) {
        this.label = str;
        this.index = i;
    }

    public int getIndex() {
        return this.index;
    }

    public String getLabel() {
        return this.label;
    }
}
