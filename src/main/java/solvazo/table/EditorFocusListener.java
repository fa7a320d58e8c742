/*
 * Cancels editing in the range editor whenever its text field loses focus, so clicking elsewhere
 * discards the typed text and hides the popup.
 */
package solvazo.table;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class EditorFocusListener implements FocusListener
  {
    
    private RangeValueEditor editor;

    EditorFocusListener(RangeValueEditor rangeValueEditor)
    {
      this.editor = rangeValueEditor;
    }

    public final void focusGained( final FocusEvent e )
    {
      // ignore
    }

    public final void focusLost( final FocusEvent e )
    {
      editor.cancelCellEditing();
    }

  }
