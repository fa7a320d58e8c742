/*
 * Edits boolean cells with a centred checkbox styled to match the cell it replaces. Before
 * returning the checkbox, it asks the table's renderer for that cell's component, rendered as
 * focused. It then copies that component's background, its border and a 9-point version of its
 * font, so the cell looks the same while it is being edited.
 */
package solvazo.table;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public final class CheckBoxCellEditor extends DefaultCellEditor
{
  public CheckBoxCellEditor()
  {
    super( new JCheckBox() );
  }

  public final Component getTableCellEditorComponent( final JTable table, final Object value, final boolean isSelected,
      final int row, final int column )
  {
    // The delegate puts the cell value into the checkbox's selected state.
    delegate.setValue( value );

    if( editorComponent instanceof JCheckBox )
    {
      Component comp = null;

      // If the renderer gives no component, there is nothing to copy, and the checkbox is made
      // transparent so the table shows through.
      if( (comp = table.getCellRenderer( row, column ).getTableCellRendererComponent( table, value, isSelected, true, row, column )) != null ) 
      {
        ((JCheckBox) editorComponent).setHorizontalAlignment( SwingConstants.CENTER );
        ((JCheckBox) editorComponent).setVerticalAlignment( SwingConstants.CENTER );
        final Font font = comp.getFont().deriveFont( 9.0f );
        ((JCheckBox) editorComponent).setFont( font );

        editorComponent.setOpaque( true );

        editorComponent.setBackground( comp.getBackground() );

        if( comp instanceof JComponent )
        {
          editorComponent.setBorder( ((JComponent) comp).getBorder() );
        }
      }
      else
        editorComponent.setOpaque( false );
    }

    return editorComponent;
  }
}
