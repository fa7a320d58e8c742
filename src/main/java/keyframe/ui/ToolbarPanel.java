/*
 * Base panel for the toolbars. It stacks a given number of rows, and each row is a button row
 * followed by a strip for content sections. Subclasses fill the button rows through getButtonRow.
 * They register hidden panels with addSection, and later reveal or hide those panels by key. A
 * name-to-panel table shared by these methods lets getVisibleSectionsHeight report how much space
 * the shown sections need, which the tabbed pane uses for its preferred height.
 */
package keyframe.ui;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import solvazo.MainFrame;

public class ToolbarPanel
	extends JPanel
{

    /**
     * This array has one entry per row; subclasses add buttons to these panels in order, left to
     * right.
     */
    private JPanel[] buttonRows;

    /**
     * Each of these panels sits inside a darker strip, after a 100-pixel indent, and holds the
     * sections added for that row.
     */
    private JPanel[] contentRows;

    protected ImageIcon iconSeparator = null;

    protected ImageIcon iconEdit = null;

    protected ImageIcon iconRender = null;

    protected ImageIcon iconLabel = null;

    protected ImageIcon iconOther = null;

    /**
     * Maps section keys to their panels. Reusing a key replaces the entry, but the earlier panel
     * stays in its row, where show and hide can no longer reach it.
     */
    private Hashtable panelsByKey = new Hashtable();

    protected MainFrame frame;

    public ToolbarPanel( MainFrame frame, int rows )
    {
	// rows fixes the number of rows; addSection and getButtonRow accept only indices 0 to rows-1.
	buttonRows = new JPanel[rows];
	contentRows = new JPanel[rows];

	setLayout( new BoxLayout(this, BoxLayout.Y_AXIS ));

	this.frame=frame;

	// The frame's images must be loaded before any toolbar is built, since each one is wrapped in
	// an icon here.
	iconSeparator = new ImageIcon( frame.largeImage );
	iconEdit = new ImageIcon( frame.acrImage );
	iconRender = new ImageIcon( frame.aeImage );
        iconLabel = new ImageIcon( frame.acrSmallImage );
        iconOther = new ImageIcon( frame.previewImage );

	for ( int i=0; i<buttonRows.length; i++ )
	{
	    buttonRows[i] = new JPanel();
	    buttonRows[i].setBackground(new Color(65, 65, 65));
	    buttonRows[i].setLayout( new BoxLayout(buttonRows[i], BoxLayout.X_AXIS ));

	    JPanel panel = new JPanel();
	    panel.setLayout( new BoxLayout(panel, BoxLayout.X_AXIS ));
	    panel.setOpaque(true);
	    panel.setBackground(new Color(55, 55, 55));
	    panel.add( Box.createHorizontalStrut(100) ); // indentation
	    contentRows[i] = new JPanel();
	    contentRows[i].setLayout( new BoxLayout(contentRows[i], BoxLayout.X_AXIS ));
	    panel.add( contentRows[i] );

	    buttonRows[i].setBorder( BorderFactory.createEmptyBorder(5, 7, 2, 10) );

	    panel.add( Box.createHorizontalGlue() );

	    // Children are added in pairs, so the vertical order is button row 0, content strip 0,
	    // button row 1, content strip 1, and so on.
	    add( buttonRows[i] );
	    add( panel );
	}
    }


    /**
     * Registers a panel under key in content strip row. The panel starts hidden, takes on the
     * button-row gray and is followed by glue that keeps it at the left. row must be a valid
     * index.
     */
    public final void addSection( String key, JPanel panel, int row )
    {
	panelsByKey.put( key, panel );
	panel.setVisible( false );
	panel.setOpaque( true );
	panel.setBackground(new Color(65, 65, 65));

	contentRows[row].add( panel );
	contentRows[row].add( Box.createHorizontalGlue() );
    }


    /**
     * Makes the panel registered under key visible by scanning all keys. An unknown key does
     * nothing, and no other section is hidden.
     */
    public final void showSection( String key )
    {
	for ( Enumeration enumeration = panelsByKey.keys(); enumeration.hasMoreElements(); )
	{
	    String theKey = (String)enumeration.nextElement();
	    JPanel panel = (JPanel)panelsByKey.get( theKey );
	    if ( theKey.equals(key) )
	    {
		getSize();

		panel.setVisible( true );
	    }
	}
    }


    /**
     * Hides the panel registered under key. An unknown key or an already hidden panel changes
     * nothing.
     */
    public final void hideSection( String key )
    {
	for ( Enumeration enumeration = panelsByKey.keys(); enumeration.hasMoreElements(); )
	{
	    String theKey = (String)enumeration.nextElement();
	    JPanel panel = (JPanel)panelsByKey.get( theKey );
	    if ( theKey.equals(key) )
	    {
		panel.setVisible( false );
	    }
	}
    }


    /**
     * Adds the preferred heights of all visible sections across all rows. Example: two visible
     * sections of 40 and 25 give 65, and none gives 0.
     */
    public final int getVisibleSectionsHeight()
    {
	int height = 0;

	for ( Enumeration enumeration = panelsByKey.keys(); enumeration.hasMoreElements(); )
	{
	    String theKey = (String)enumeration.nextElement();
	    JPanel panel = (JPanel)panelsByKey.get( theKey );
	    if ( panel.isVisible() )
		height += panel.getPreferredSize().height;
	}

	return height;
    }


    public final JPanel getButtonRow( int rowNumber )
    {
	return buttonRows[rowNumber];
    }

    /**
     * Adds the preferred heights of all button rows; with the 5 and 2 pixel vertical border, each
     * row is at least 7 pixels taller than its tallest child.
     */
    public final int getButtonRowsHeight()
    {
	int height = 0;
	for ( int i=0; i<buttonRows.length; i++ )
	{
	    height += buttonRows[i].getPreferredSize().height;
	}
	return height;
    }
}
