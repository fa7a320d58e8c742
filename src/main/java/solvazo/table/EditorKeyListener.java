/*
 * Maps keys in the range editor's text field to its commands. Enter, Down, Page Up, Page Down and
 * Tab try to commit the value, and Cancel or Escape abandon it.
 */
package solvazo.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;


final class EditorKeyListener extends KeyAdapter
{
  private RangeValueEditor editor;

  EditorKeyListener( RangeValueEditor rangeValueEditor )
  {
    super();
    editor = rangeValueEditor;
  }

  @Override
  public final void keyPressed( KeyEvent e )
  {
    final int key = e.getKeyCode();

    
    if( key == KeyEvent.VK_ENTER || key==KeyEvent.VK_DOWN || key==KeyEvent.VK_PAGE_DOWN || key==KeyEvent.VK_PAGE_UP || key==KeyEvent.VK_TAB )
      editor.stopCellEditing();

    if( key == KeyEvent.VK_CANCEL || key==KeyEvent.VK_ESCAPE )
      editor.cancelCellEditing();
  }
}
