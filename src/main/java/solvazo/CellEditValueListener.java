/*
 * After a committed edit in a RangeValueEditor, gives the photo of the edited row rating 1 if it
 * had no rating, then repaints the table; cancelled edits are ignored.
 */
package solvazo;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import solvazo.photo.PhotoSettings;
import solvazo.table.RangeValueEditor;

final class CellEditValueListener implements CellEditorListener {
	private MainFrame frame;

	CellEditValueListener(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void editingStopped(ChangeEvent e) {
		PhotoSettings photo = frame.getPhotos().getPhoto(((RangeValueEditor)e.getSource()).getEditingRow());
		if (!photo.hasRating()) {
			photo.setRating(1);
		}
		frame.table.repaint();
	}
	
	@Override
	public void editingCanceled(ChangeEvent e) {
	}
}
