/*
 * Edits a numeric table cell in a small undecorated popup dialog placed over the cell, with the
 * allowed minimum and maximum shown under the text field. Starting an edit fills the field,
 * records the original text and shows the dialog, while the cell itself shows an inline
 * NumberCellRenderer. The document, key and focus listeners share the field, panel, labels and
 * bounds: they colour the popup as the text changes and call stopCellEditing or cancelCellEditing.
 * Committing parses the text according to the value's type, checks the range and refreshes the
 * main window's preview.
 */
package solvazo.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import solvazo.SolvaZoApp;

public final class RangeValueEditor extends AbstractCellEditor implements TableCellEditor
{
  /**
   * numberFormat is static, so the text fields of all editors share one US-locale formatter.
   */
  private static NumberFormat numberFormat = NumberFormat.getInstance( new Locale( "EN", "US" ) );
  /**
   * The field is public because the listeners read it, and the type of its value, Integer or
   * Double, decides how the text is parsed.
   */
  public JFormattedTextField textField = new JFormattedTextField( numberFormat );

  private NumberCellRenderer inlineRenderer;
  private int editingRow = -1;
  private Object value = null;
  private String originalText = "";
  private DecimalFormat decimalFormat;
  private DecimalFormat integerFormat;

  /**
   * The bounds are package-visible so EditorDocumentListener can read them, and the constructor
   * replaces them with its arguments.
   */
  double maxValue = Double.MAX_VALUE;
  double minValue = Double.MIN_VALUE;

  public RangeValueEditor(double min, double max)
  {
    inlineRenderer = new NumberCellRenderer();

    // configure look of editor
    maxValue = max;
    minValue = min;

    // The dialog, panel, labels and fonts are declared at the end, but as field initialisers they
    // are set before this constructor body runs. Creating the dialog requires the main window to
    // exist already.
    dialog.setUndecorated( true );
    dialog.setBackground( new Color( 50, 50, 50, 80 ) );

    decimalFormat = (DecimalFormat) NumberFormat.getInstance( new Locale( "EN", "US" ) );
    decimalFormat.applyPattern( "#0.00" );
    integerFormat = (DecimalFormat) NumberFormat.getInstance( new Locale( "EN", "US" ) );
    integerFormat.applyPattern( "#0" );

    inlineRenderer.setFont( inlineRenderer.getFont().deriveFont( 9.0f ) );

    textField.setFont( bigFont );
    textField.setHorizontalAlignment( JFormattedTextField.CENTER );

    textField.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );

    textField.getDocument().addDocumentListener( new EditorDocumentListener(this) );
    textField.addKeyListener( new EditorKeyListener(this) );
    textField.addFocusListener( new EditorFocusListener(this) );

    dialog.getContentPane().add( panel );
    panel.setLayout( new BorderLayout() );
    panel.add( textField, BorderLayout.CENTER );
    minLabel.setHorizontalAlignment( SwingConstants.LEFT );
    maxLabel.setHorizontalAlignment( SwingConstants.RIGHT );
    minLabel.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
    maxLabel.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );

    minLabel.setFont( smallFont );
    maxLabel.setFont( smallFont );

    final JPanel rangePanel = new JPanel();
    rangePanel.setLayout( new GridLayout( 1, 2 ) );
    rangePanel.add( minLabel );
    rangePanel.add( maxLabel );

    panel.add( rangePanel, BorderLayout.SOUTH );
  }

  public final int getEditingRow()
  {
    return editingRow;
  }

  public final Component getTableCellEditorComponent( final JTable table, final Object value, final boolean isSelected,
      final int row, final int column )
  {
    textField.setValue( value );
    this.value = value;
    // The text as first formatted is kept so stopCellEditing can recognise an untouched field and
    // cancel instead.
    originalText = textField.getText();
    editingRow = row;

    // set minmax labels
    if( value instanceof Integer )
    {
      maxLabel.setText( integerFormat.format( maxValue ) );
      minLabel.setText( integerFormat.format( minValue ) );
    }
    else
    {
      maxLabel.setText( decimalFormat.format( maxValue ) );
      minLabel.setText( decimalFormat.format( minValue ) );
    }

    final Point location = SolvaZoApp.getInstance().mainWindow.getTable().getCellRect( row, column, false ).getLocation();
    SwingUtilities.convertPointToScreen( location, SolvaZoApp.getInstance().mainWindow.getTable() );
    final int x = location.x;
    final int y = location.y;
    // Example: a cell whose top-left corner is at screen point (300, 200) gets a 120 by 50 dialog
    // at (280, 190).
    dialog.setBounds( x - 20, y - 10, 120, 50 );
    textField.setCaretPosition( 0 );
    dialog.setVisible( true );
    // select the text once the dialog is visible
    textField.selectAll();
    // The table shows the inline renderer in the cell while the typing happens in the dialog.
    return inlineRenderer;
  }

  // validates the entered value against the range before committing it
  public final boolean stopCellEditing()
  {
    if( textField.getText().equals( originalText ) )
    {
      cancelCellEditing();
      return false;
    }

    boolean editOK = true;
    double nValue = 0;

    // The type of the value set at edit start decides how the text is parsed. Grouping commas are
    // stripped, as getCellEditorValue does.
    if( textField.getValue() instanceof Double )
    {
      try
      {
        nValue = Double.valueOf( stripCommas( textField.getText() ).trim() );
      }
      catch( final NumberFormatException nfe )
      {
        editOK = false;
      }
    }
    else if( textField.getValue() instanceof Integer )
    {
      try
      {
        nValue = Integer.valueOf( stripCommas( textField.getText() ).trim() );
      }
      catch( final NumberFormatException nfe )
      {
        editOK = false;
      }
    }
    else
    {
      // other value types are rejected
      editOK = false;
    }

    // Example: with a range of 0 to 100, the text 1,250 in an Integer cell becomes 1250 and is
    // rejected. A failed parse leaves nValue at 0, but editOK is already false by then.
    if( nValue < minValue )
      editOK = false;
    if( nValue > maxValue )
      editOK = false;

    if( editOK )
      editOK = super.stopCellEditing();

    if( editOK )
    {
      dialog.setVisible( false );

      // write the changed value
      try
      {
        // The inline text is reformatted to two decimals, so 3.14159 shows as 3.14; text that
        // cannot be parsed is shown as typed.
        final float f = decimalFormat.parse( textField.getText() ).floatValue();
        inlineRenderer.setText( decimalFormat.format( f ) );
      }
      catch( final ParseException pe )
      {
        inlineRenderer.setText( textField.getText() );
      }
      SolvaZoApp.mainWindow.updatePreviewFromSelection();
      return super.stopCellEditing();
    }
    else
    {
      // On rejection the original value is put back before editing stops, so the value the table
      // reads back is the one the cell already had.
      textField.setValue( value );
      super.stopCellEditing();
      SolvaZoApp.mainWindow.updatePreviewFromSelection();
      return false; // editor not changed
    }
  }

  // cancels cell editing, restore original value
  public final void cancelCellEditing()
  {
    // The superclass notifies listeners of the cancel. The dialog is then hidden, and for Double
    // values the inline renderer gets the value back at two decimals.
    super.cancelCellEditing();
    dialog.setVisible( false );

    // restore value
    if( textField.getValue() instanceof Double )
      inlineRenderer.setText( decimalFormat.format( (Double) textField.getValue() ) );
  }

  // returns value of edited cell
  public final Object getCellEditorValue()
  {
    // The type of the field's value chooses the parse, and commas are dropped first, so 1,234
    // becomes 1234.
    final Object originalValue = textField.getValue();
    final String enteredText = textField.getText().trim();
    if( originalValue instanceof Double )
    {
      return Double.valueOf( stripCommas( enteredText ) );
    }
    else if( originalValue instanceof Integer )
    {
      return Integer.valueOf( stripCommas( enteredText ) );
    }
    else
    {
      return enteredText;
    }
  }

  @Override
  public final boolean isCellEditable( final EventObject anEvent )
  {
    if( anEvent instanceof MouseEvent )
    {
      // Mouse events start editing only on a double click, while key presses and other events
      // always start it.
      if( ((MouseEvent) anEvent).getClickCount() >= 2 )
      {
        return true; // >= 2: double click (using mouse)
      }
      return false;
    }
    return true;
  }

  final static public String stripCommas( final String intString )
  {
    // Every comma is dropped, so 1,234,567 becomes 1234567, and an empty string comes back empty.
    String retString = "";
    for( int i = 0; i < intString.length(); i++ )
    {
      if( intString.charAt( i ) != ',' )
        retString += intString.charAt( i );
    }
    return retString;
  }

  // GUI components
  private JDialog dialog = new JDialog( SolvaZoApp.getInstance().mainWindow, false );
  JPanel panel = new JPanel();
  JLabel maxLabel = new JLabel();
  JLabel minLabel = new JLabel();
  private Font bigFont = new java.awt.Font( "Monospaced", Font.BOLD, 14 );
  private Font smallFont = new java.awt.Font( "Monospaced", Font.BOLD, 11 );

}
