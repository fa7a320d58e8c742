package solvazo.table;

import javax.swing.DefaultComboBoxModel;

/**
 * A HTML stripping default combo box model.
 */
public final class HtmlStrippingComboBoxModel extends DefaultComboBoxModel {

    /**
     * Constructs a new HtmlStrippingComboBoxModel.
     *
     * @param items The items to place into this model.
     */
    public HtmlStrippingComboBoxModel(Object items[]) {
        super(items);
    }

    /**
     * This method returns a raw element at the given index.
     * @param index The index for which to return a raw element.
     * @return the raw element; note that no validation of the index is performed by this method,
     *         so be sure you pass in a valid index.
     */
    public final Object[] getRawElementAt(int index) {
        // Each element is expected to be an Object array; any other element type throws
        // ClassCastException here.
        return (Object[]) super.getElementAt(index);
    }

    /////////////////////////////////////////// BEGIN ComboBoxModel ///

    /**
     * Returns the value at the specified index.
     * This was overridden to return the third entry of the raw element
     * at the given index as a string with HTML tags and non-breaking spaces removed.
     *
     * @param index The index for which to retrieve an element.
     */
    @Override
    public final Object getElementAt(int index) {
        // Out-of-range indexes yield null instead of throwing, unlike getRawElementAt.
        if (index >= 0 && index < this.getSize()) {
            Object[] result = (Object[])super.getElementAt(index);
            // Only index 2 of the raw array is shown. Tags are removed non-greedily, so
            // "<b>A</b>&nbsp;B" becomes "A B".
            return result[2].toString().replaceAll("\\<.*?>","").replace("&nbsp;", " ");
        } else {
            return null;
        }
    }

    /////////////////////////////////////////// END ComboBoxModel /////
}
