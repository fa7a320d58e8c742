/*
 * Renders the numeric and text cells of the photo table, styling each one by its column and by the
 * state of the photo in that row. Each call first resets the font, colours and alignment, then
 * looks up the row's photo settings in the main window's photo list. It then layers on keyframe
 * borders, change and deflicker tints, value-based backgrounds, selection brightening and a slider
 * highlight, with later steps overriding earlier ones. Columns are located relative to
 * FrameTableModel's fixedColumnCount and editableColumnCount.
 */
package solvazo.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import exposure.ExposureValue;
import solvazo.FrameTableModel;
import solvazo.SolvaZoApp;
import solvazo.Messages;
import solvazo.MainFrame;
import solvazo.photo.PhotoList;
import solvazo.photo.PhotoSettings;
import solvazo.tools.NumberRounder;

public final class NumberCellRenderer extends DefaultTableCellRenderer
{
  /**
   * valueFormat uses the pattern given to the constructor for the cell text, and fourDigitFormat
   * gives tooltips a fourth decimal. Both use US symbols, so the decimal separator is a dot.
   */
  private DecimalFormat valueFormat;
  private DecimalFormat fourDigitFormat;

  private static final Color textColor = new Color( 80, 80, 80 );
  private static final Color backgroundColor = new Color( 60, 60, 60 );
  private static final Color selectedBgColor = new Color( 50, 50, 50 );
  private static final Color changedRowColor = new Color( 50, 100, 80 );
  /**
   * The fonts are static, so each new renderer replaces them, for all instances, with 9-point
   * versions of its own default font.
   */
  private static Font normalFont;
  private static Font boldFont;

  private PhotoList photos;

  public NumberCellRenderer()
  {
    this( "#0.000" );
  }

  public NumberCellRenderer( final String displayFormatString )
  {
    super();
    setHorizontalAlignment( SwingConstants.RIGHT );
    // Example: with the default pattern, 1.5 shows as 1.500 and 0.12345 as 0.123.
    valueFormat = (DecimalFormat) NumberFormat.getInstance( new Locale( "EN", "US" ) );
    valueFormat.applyPattern( displayFormatString );

    fourDigitFormat = (DecimalFormat) NumberFormat.getInstance( new Locale( "EN", "US" ) );
    fourDigitFormat.applyPattern( "#0.0000" );

    normalFont = getFont().deriveFont( 9.0f );
    boldFont = normalFont.deriveFont( Font.BOLD );
  }

  public final Component getTableCellRendererComponent( final JTable aTable, final Object aValue,
      final boolean aSelected, final boolean aHasFocus, final int row, final int column )
  {
    super.getTableCellRendererComponent( aTable, aValue, aSelected, aHasFocus, row, column );

    photos = SolvaZoApp.getInstance().mainWindow.photos;

    setOpaque( true );
    setFont( normalFont );
    // The shared renderer is right-aligned again after an empty cell centred its "?".
    setHorizontalAlignment( SwingConstants.RIGHT );

    if( column <= FrameTableModel.fixedColumnCount )
    {
      setForeground( Color.LIGHT_GRAY );
      setBackground( backgroundColor );
    }
    else
    {
      setForeground( new Color( 150, 150, 150 ) );
      setBackground( backgroundColor );
    }

    // rows beyond the photo list keep the default look
    if( row >= photos.size() )
      return this;

    final PhotoSettings photoSettings = photos.getPhoto( row );
    if( photoSettings == null )
      return this;

    final boolean editChanged = photoSettings.isChanged();

    if( photos.size() > row && column == 1
        && photoSettings.getReferenceBox() != null && photoSettings.getReferenceBox().isKeyframe() )
    {
      // The superclass call at the start of each call sets the border again, so this keyframe
      // border applies only to the cell being rendered.
      setBorder( BorderFactory.createCompoundBorder(
          BorderFactory.createLineBorder( MainFrame.lightRedColor, 3 ),
          BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) ) );
    }

    // Column 1 of a row whose settings report a change is tinted reddish, replacing the column's
    // default background.
    if( SolvaZoApp.getInstance().mainWindow.photos.size() > row && column == 1
        && editChanged )
    {
      setBackground( new Color( 70, 50, 50 ) );
    }

    // darken cells without a value
    if( aValue == null )
    {
      // Darkening applies to the background chosen above, so the change tint survives in a darker
      // shade.
      setBackground( getBackground().darker() );

      // columns beyond the editable ones show a question mark
      if( column > FrameTableModel.fixedColumnCount + FrameTableModel.editableColumnCount - 1 )
      {
        // Example: with 3 fixed and 4 editable columns, columns 7 and above show the question
        // mark, and columns 0 to 6 stay blank.
        setForeground( new Color( 110, 80, 80 ) );
        setHorizontalAlignment( SwingConstants.CENTER );
        setText( "?" );
      }
      else
      {
        setText( "" );
      }

      // reset tooltip text
      setToolTipText( null );
    }
    else
    {
      if( aValue instanceof Integer )
      {
        setText( ((Integer) aValue).toString() );

        // a zero in the two columns after the fixed ones is shown as empty
        if( column == FrameTableModel.fixedColumnCount + 1 || column == FrameTableModel.fixedColumnCount + 2 )
        {
          if( ((Integer) aValue).intValue() == 0 )
          {
            setText( "" );
          }
        }

      }
      else if( aValue instanceof Number )
      {
        final Number number = (Number) aValue;
        setText( valueFormat.format( number.doubleValue() ) );
      }
      else if( aValue instanceof ExposureValue )
      {
        // tint the background red by the magnitude of the value
        final double d = ((ExposureValue) aValue).getValue().doubleValue();
        // Example: d = 0.1 gives db = 102, r = 77 and g = 179, so the background is Color(179, 77,
        // 77). A value of 0 gives mid grey, and any magnitude of 0.25 or more caps db at 255,
        // giving Color(255, 1, 1).
        int db = (int) (Math.abs( d ) * 4 * 255);
        if( db > 255 )
          db = 255;
        final int r = 128 - db / 2;
        final int g = 128 + db / 2;
        setBackground( new Color( g, r, r ) );
        setText( valueFormat.format( d ) );
      }
      else if( aValue instanceof String )
      {
        setText( (String) aValue );
      }

      if( column == 0 )
      {
        setForeground( textColor );
        setFont( boldFont );
      }

      // Doubles in columns 1 and 2 are drawn as a grey level. For example, 0.5 gives db = 127, a
      // background of (127, 127, 127) and a foreground of 207, so the text is always 80 away from
      // the background. The value is expected to lie between 0 and 1, because Color accepts
      // components only from 0 to 255.
      if( (column == 1 || column == 2) && aValue != null && aValue instanceof Double )
      {
        final double f = NumberRounder.round( (Double) aValue, 3 );
        final int db = (int) (255.0d * f);
        final Color grey = new Color( db, db, db );
        setBackground( grey );
        if( db < 128 )
          setForeground( new Color( db + 80, db + 80, db + 80 ) );
        else
          setForeground( new Color( db - 80, db - 80, db - 80 ) );
      }
    }

    if( aSelected )
    {
      // Selection lightens whatever background the earlier steps left, including the tints.
      setBackground( getBackground().brighter() );
      setForeground( getForeground().brighter() );

      // keep text readable on bright backgrounds in column 2
      if( column == 2 )
      {
        if( getBackground().getBlue() > 200 )
        {
          setForeground( new Color( 128, 128, 128 ) );
        }
      }

    }

    // highlight the row given by the average slider when several rows are selected
    if( column == 1 && row == SolvaZoApp.mainWindow.frameSlider.getValue()
        && SolvaZoApp.mainWindow.getTable().getSelectedRowCount() > 1 )
    {
      setBackground( new Color( 70, 90, 0 ) );
    }

    // set tooltip text
    String tipText = null;
    if( aValue != null )
    {
      if( aValue instanceof Double )
      {
        tipText = fourDigitFormat.format( (Number) aValue );
      }
    }
    else
    {
      if( column > FrameTableModel.fixedColumnCount + FrameTableModel.editableColumnCount - 1 )
        tipText = Messages.getString( "VALUE.NOT.INITIALIZED" );
      else
        tipText = null;
    }

    // In the first column after the editable ones, a photo with a stored pre-deflicker exposure
    // gets a dark reddish background and a two-line HTML tooltip.
    if( column == FrameTableModel.fixedColumnCount + FrameTableModel.editableColumnCount
        && photoSettings.getExposureBeforeDeflicker() != null )
    {
      setBackground( new Color( 80, 60, 60 ) );
      tipText = "<html>" + tipText + "<br>deflicker applied!</html>";
    }

    setToolTipText( tipText );

    return this;
  }
}
