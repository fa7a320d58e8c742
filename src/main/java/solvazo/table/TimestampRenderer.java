/*
 * Shows timestamp text in the base cell style with a cyan-tinted foreground and a plain 9-point
 * font, replacing every 'T' with a space. Blank text gets no tooltip; otherwise the tooltip
 * repeats the displayed text.
 */
package solvazo.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

public final class TimestampRenderer extends BaseTableCellRenderer
{
  private Font smallFont = getFont().deriveFont( Font.PLAIN, 9 );

  public TimestampRenderer()
  {
    super();
  }

  @Override
  public final Component getTableCellRendererComponent( final JTable table, Object value, final boolean isSelected, final boolean hasFocus, final int row,
      final int column )
  {
    super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
    setForeground( new Color( 150, 200, 200 ) );
    setText( getText().replace( 'T', ' ' ) );
    setFont( smallFont );

    if( getText() != null && getText().trim().length() == 0 )
    {
      setToolTipText( null );
    }
    else
    {
      setToolTipText( getText() );
    }

    return this;
  }
}
