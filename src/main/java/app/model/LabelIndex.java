/*
 * Pairs a label string with an integer index; both are public fields and can also be read through
 * getters.
 */
package app.model;

public class LabelIndex {
    public String label;
    public int index;

    public LabelIndex(String label, int index) {
        this.label = label;
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public String getLabel() {
        return this.label;
    }
}
