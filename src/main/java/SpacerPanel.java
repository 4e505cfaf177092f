public final class SpacerPanel extends Component
{
  private int height = 0;
  
  public SpacerPanel( int h )
  {
    // Size is set later in layout from the parent width and the stored height.
    super( -1, -1 );
    height = h;
  } // end constructor
  
	/// finalize the position and dimensions of the Component
	public final void layout( int pw, int ph )
	{
		// Spans the full parent width at the fixed height given to the constructor.
		bounds = new Rect( 0, 0, pw, height );
	} // end method layout
	
} // end class SpacerPanel
