/*
 * Draws a small shape as a checkbox icon, chosen by an index given at construction. Index 2 picks
 * triangleLeft, 3 picks triangleRight, 4 picks square, 5 picks triangleDown, and every other value
 * picks diamond. When the button's model is selected, the shape is filled in a colour chosen by
 * the same index. Otherwise only its outline is drawn, in white while the button is pressed or
 * armed and in black at rest.
 */
package solvazo.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;

import solvazo.SolvaZoApp;

final class PolygonIcon implements Icon
{
  private Polygon diamond = new Polygon( new int[] { 7, 12, 7, 2, 7 }, new int[] { 2, 7, 12, 7, 2 }, 5 );
  private Polygon triangleLeft = new Polygon( new int[] { 3, 8, 3, 3 }, new int[] { 2, 7, 12, 2 }, 4 );
  private Polygon triangleRight = new Polygon( new int[] { 12, 12, 7, 12 }, new int[] { 2, 12, 7, 2 }, 4 );
  private Polygon square = new Polygon( new int[] { 4, 11, 11, 4, 4 }, new int[] { 4, 4, 11, 11, 4 }, 5 );
  private Polygon triangleDown = new Polygon( new int[] { 2, 12, 7, 2 }, new int[] { 3, 3, 8, 3 }, 4 );
  private Polygon shape = diamond;
  /**
   * type keeps the index exactly as given. Every value other than 2 to 5, including 0 and 1, falls
   * to the blue fill branch.
   */
  private int type = 1;

  public PolygonIcon( final int shape )
  {
    if( shape == 2 )
      this.shape = triangleLeft;
    else if( shape == 3 )
      this.shape = triangleRight;
    else if( shape == 4 )
      this.shape = square;
    else if( shape == 5 )
      this.shape = triangleDown;
    else
      this.shape = diamond;
    type = shape;
  }

  public final void paintIcon( final Component c, final Graphics g, final int x, final int y )
  {
    // The cast requires the icon to be painted on an AbstractButton, whose model supplies the
    // selected, pressed and armed states.
    final AbstractButton b = (AbstractButton) c;
    final ButtonModel model = b.getModel();
    // The shapes are drawn relative to the icon's position.
    g.translate( x, y );
    if( model.isSelected() )
    {
      if( type == 2 || type == 3 )
      {
        g.setColor( SolvaZoApp.colorOrange );
      }
      else if( type == 4 )
      {
        g.setColor( SolvaZoApp.colorGreen );
      }
      else if( type == 5 )
      {
        g.setColor( SolvaZoApp.colorPurple );
      }
      else
      {
        g.setColor( SolvaZoApp.colorBlue );
      }

      g.fillPolygon( shape );
    }
    else
    {
      if( model.isPressed() || model.isArmed() )
      {
        g.setColor( Color.WHITE );
      }
      else
      {
        g.setColor( Color.BLACK );
      }

      g.drawPolygon( shape );
    }
    // Undoing the translation returns the Graphics origin to where the caller had it.
    g.translate( -x, -y );
  }

  public final int getIconWidth()
  {
    return 12;
  }

  public final int getIconHeight()
  {
    return 12;
  }
}
