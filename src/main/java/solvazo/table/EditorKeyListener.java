package solvazo.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultFocusManager;

final class EditorKeyListener extends KeyAdapter
{
  private RangeValueEditor editor;

  EditorKeyListener( RangeValueEditor rangeValueEditor )
  {
    super();
    editor = rangeValueEditor;
  }

  @Override
  public final void keyPressed( KeyEvent aE )
  {
    final int k = aE.getKeyCode();

    aE.getComponent();
    new DefaultFocusManager();
    
    // Enter, Down, Page Up, Page Down and Tab commit through stopCellEditing. Escape and Cancel
    // discard the entry.
    if( k == KeyEvent.VK_ENTER || k==KeyEvent.VK_DOWN || k==KeyEvent.VK_PAGE_DOWN || k==KeyEvent.VK_PAGE_UP || k==KeyEvent.VK_TAB )
      editor.stopCellEditing();

    if( k == KeyEvent.VK_CANCEL || k==KeyEvent.VK_ESCAPE )
      editor.cancelCellEditing();
  }
}
