/*
 * Checks the range editor's text on every insertion and removal and shows the result in its popup.
 * The text is parsed according to the type of the field's current value: an Integer has its
 * grouping commas removed, and a Double is parsed as typed. The parsed number is then compared
 * with the editor's minValue and maxValue. The panel border turns red for unparsable or
 * out-of-range text and black otherwise, and the min or max label turns red on whichever side was
 * crossed.
 */
package solvazo.table;

import java.awt.Color;

import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class EditorDocumentListener implements DocumentListener
{
  private RangeValueEditor editor;

  EditorDocumentListener(RangeValueEditor rangeValueEditor)
  {
    this.editor = rangeValueEditor;
  }

  //********************************************************************
  // DOCUMENTLISTENER INTERFACE METHODS:
  //********************************************************************
  public final void changedUpdate( final DocumentEvent e )
  {
  }

  public final void insertUpdate( final DocumentEvent e )
  {
    validateInput();
  }

  public final void removeUpdate( final DocumentEvent e )
  {
    validateInput();
  }

  //********************************************************************
  // UTILITY:
  //********************************************************************
  private void validateInput()
  {
    // Values of any other type keep 0, which is then checked against the range like any parsed
    // number.
    double nValue = 0.0d;
    if( editor.textField.getValue() instanceof Integer )
    {
      try
      {
        nValue = Integer.valueOf( RangeValueEditor.stripCommas( editor.textField.getText() ).trim() );
      }
      catch( final NumberFormatException nfe )
      {
        editor.panel.setBorder( new LineBorder( Color.RED ) );
        // Returning early leaves the min and max label colours as they were for the last text that
        // could be parsed.
        return;
      }
    }
    else if( editor.textField.getValue() instanceof Double )
    {
      try
      {
        nValue = Double.valueOf( editor.textField.getText().trim() );
      }
      catch( final NumberFormatException nfe )
      {
        editor.panel.setBorder( new LineBorder( Color.RED ) );
        return;
      }
    }
    // Example: with a range of 1 to 10, typing 12 gives a red border and a red max label, while
    // the min label stays grey.
    if( nValue < editor.minValue || nValue > editor.maxValue )
    {
      editor.panel.setBorder( new LineBorder( Color.RED ) );
    }
    else
    {
      editor.panel.setBorder( new LineBorder( Color.BLACK ) );
    }

    // set text red on min/max when outside range
    if( nValue < editor.minValue )
      editor.minLabel.setForeground( Color.RED );
    else
      editor.minLabel.setForeground( new Color( 140, 140, 140 ) );

    if( nValue > editor.maxValue )
      editor.maxLabel.setForeground( Color.RED );
    else
      editor.maxLabel.setForeground( new Color( 140, 140, 140 ) );

  }
}
