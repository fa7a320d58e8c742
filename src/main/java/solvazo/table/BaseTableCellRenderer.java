/*
 * Renders table cells as left-aligned text in a 9-point font, light green on dark grey, and uses
 * each cell's full value as its tooltip. Selection brightens both colours instead of using the
 * table's selection colours. Subclasses call this first and then adjust the result.
 */
package solvazo.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class BaseTableCellRenderer extends DefaultTableCellRenderer
{
  public BaseTableCellRenderer()
  {
    super();
    setHorizontalAlignment( SwingConstants.LEFT );
  }

  @Override
  public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column )
  {
    // The superclass call fills in the text from the value, and the colours and font set after it
    // replace the ones it chose.
    super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
    setBackground( new Color( 60, 60, 60 ) );
    setForeground( new Color( 150, 200, 150 ) );
    final Font font = getFont();
    setFont( font.deriveFont( font.getStyle(), 9.0f ) );
    setOpaque( true );

    if( value != null )
    {
      setToolTipText( value.toString() );
    }
    else
    {
      setToolTipText( null );
    }

    setOpaque( true );

    if( isSelected )
    {
      setBackground( getBackground().brighter() );
      setForeground( getForeground().brighter() );
    }

    return this;
  }
}
