import javax.microedition.lcdui.Graphics;

/**
 * Base class for painting panels and graphic components. PaintChains
 * can be linked; each one passes its requests on to its parent.
 */
public abstract class PaintChain
{
	//////////////////////////////////////////////////////////////////////////////////////
	// data members
	//

	public PaintChain parent = null;
	
	//////////////////////////////////////////////////////////////////////////////////////
	// overridable methods
	//
	
	/// Paints the specified region in the PaintChain
	public void paint( Graphics g, int x, int y, int w, int h, int flags, boolean opaque )
	{
		// The base class passes the request up the chain; the root does nothing.
		if( parent != null )
		{ parent.paint( g, x, y, w, h, flags, opaque ); }
	} // end method paint(7)

	/// return the mode of the underlying paint chain
	public int getMode()
	{
		// With no parent the chain reports mode 3.
		return parent != null ? parent.getMode() : 3;
	}
	
  //////////////////////////////////////////////////////////////////////////////////////
	// base methods
	//

	/// ctor(1)
	public PaintChain( PaintChain parent )
	{ this.parent = parent; }

	/// draws a rect in the chain
	public final void paintBounds( Graphics g, Rect r, int flags, boolean opaque )
	{
		this.paint( g, r.x, r.y, r.width, r.height, flags, opaque );
	} // end method paintBounds( 4 )

} // end class PaintChain
