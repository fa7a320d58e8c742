package solvazo.tools.dirChooser.swing.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Abstract tree node based on {@link javax.swing.tree.DefaultMutableTreeNode}. All child-nodes are loaded only when
 * they are needed.
 * <p/>
 * Subclasses must implement:
 * <ul>
 * <li>{@link #loadChildren()}
 * </ul>
 */
public abstract class LazyMutableTreeNode
        extends DefaultMutableTreeNode
{

    /**
     * Set before loadChildren runs, so a getChildCount call made from inside loadChildren does not
     * load a second time.
     */
    private boolean childrenLoaded = false;

    private boolean selectable = false;

    /**
     * Creates an instance of LazyMutableTreeNode.
     *
     */
    public LazyMutableTreeNode()
    {
        super();
    }

    /**
     * Creates an instance of LazyMutableTreeNode.
     *
     * @param userObject User Objects
     */
    public LazyMutableTreeNode( Object userObject )
    {
        super( userObject );
    }

    /* Overriding methods */
    /**
     * {@inheritDoc }
     */
    @Override
    public int getChildCount()
    {
        // The lock covers only the flag check and the load; the child count is read after the lock
        // is released.
        synchronized( this )
        {
            if( !childrenLoaded )
            {
                childrenLoaded = true;
                loadChildren();
            }
        }
        return super.getChildCount();
    }

    /**
     * Reset children
     */
    public void resetChildren()
    {
        // Children are removed before the flag is cleared, so the next getChildCount call reloads
        // them from scratch.
        removeAllChildren();
        childrenLoaded = false;
    }

    /* Exposing methods */
    /**
     * Is children loaded boolean.
     *
     * @return true if node's children are already loaded
     */
    public final boolean isChildrenLoaded()
    {
        return childrenLoaded;
    }

    /**
     * Makes subclasses implement node's children loading mechanism (what are child nodes to be added to the node).
     */
    protected abstract void loadChildren();

    public final boolean isSelectable()
    {
        return selectable;
    }

    public final void setSelectable( boolean selectable )
    {
        this.selectable = selectable;
    }
}
