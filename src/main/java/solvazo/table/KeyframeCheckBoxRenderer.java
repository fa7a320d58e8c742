/*
 * Renders a checkbox cell whose mark is a shape chosen by the rating of the photo in that row. Six
 * shared PolygonIcons are built once and indexed by that rating. The chosen icon is set for every
 * button state and draws itself filled or outlined according to the checkbox's selected state,
 * which comes from the cell value. Colours follow the table's selection, and both borders are
 * created on first use and then reused.
 */
package solvazo.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import solvazo.SolvaZoApp;

public final class KeyframeCheckBoxRenderer extends JCheckBox implements TableCellRenderer
{
  private Border emptyBorder;
  private Border focusBorder;
  /**
   * Indices 0 to 5 match the rating values, so a rating outside that range has no icon.
   */
  private static Icon[] icons = new PolygonIcon[ 6 ];
  static
  { 
    for( int i = 0; i < icons.length; i++ )
    {
      icons[ i ] = new PolygonIcon( i );
    }
  }

  private Icon icon = icons[ 0 ];

  public KeyframeCheckBoxRenderer()
  {
    setOpaque( true );
    setHorizontalAlignment( SwingConstants.CENTER );
    setVerticalAlignment( SwingConstants.CENTER );
    final Font f = getFont();
    setFont( f.deriveFont( 9.0f ) );
  }

  public final Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column )
  {
    if( table != null )
    {
      // With no photos, or for a row past the end of the list, the renderer is returned as it was
      // last configured, without reading a photo.
      if( SolvaZoApp.mainWindow.photos.size() == 0 )
        return this;

      if( row >= SolvaZoApp.mainWindow.photos.size() )
        return this;

      final int rating = SolvaZoApp.mainWindow.photos.getPhoto( row ).getRating();
      icon = icons[ rating ];

      // set all icons, not just Icon and SelectedIcon!
      setIcon( icon );
      setSelectedIcon( icon );
      setDisabledIcon( icon );
      setRolloverIcon( icon );
      setRolloverSelectedIcon( icon );
      setPressedIcon( icon );
      setDisabledSelectedIcon( icon );

      if( isSelected )
      {
        setToolTipText( "Keyframe" );
        setForeground( table.getSelectionForeground() );
        setBackground( table.getSelectionBackground() );
      }
      else
      {
        setToolTipText( null );
        setForeground( table.getForeground() );
        setBackground( Color.DARK_GRAY );
      }
      setEnabled( table.isEnabled() );
      setComponentOrientation( table.getComponentOrientation() );

      if( hasFocus )
      {
        if( focusBorder == null )
          focusBorder = UIManager.getBorder( "Table.focusCellHighlightBorder" );
        setBorder( focusBorder );
      }
      else
      {
        if( emptyBorder == null )
        {
          if( focusBorder == null )
            focusBorder = UIManager.getBorder( "Table.focusCellHighlightBorder" );

          if( focusBorder != null )
          {
            final Insets paddingInsets = focusBorder.getBorderInsets( this );
            emptyBorder = new EmptyBorder( paddingInsets );
          }
        }
        setBorder( emptyBorder );
      }
      // Only a Boolean TRUE value selects the checkbox; null or any other object leaves it
      // unselected.
      setSelected( Boolean.TRUE.equals( value ) );
    }
    return this;
  }
}
