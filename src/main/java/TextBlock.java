import javax.microedition.lcdui.Graphics;

public final class TextBlock extends Component
{
	// properties
	public String text = null;
	public String[] lines = null;
	public int textX = 0;
	public TextPainter font = null;
	public TextPainter highlightFont = null;
	public int alignment = 0;

	/// ctor(5)
	public TextBlock( int actionId, int actionParam, String text, TextPainter font, int alignment )
	{
	 super( actionId, actionParam );
	 this.text = text;
	 this.font = font;
	 this.alignment = alignment;
	}
	
	/// helper function for creating a request for redraw
	private final void requestRedraw()
	{
	  // Mode 2 gets redraw state 2, others a full redraw.
	  if( paintChain != null && paintChain.getMode() == 2 )
		  { setMode( 2 ); }
		else
		  { setMode( 3 ); }
	} // end method requestRedraw(0)
	
	/// overrides setFocused method in Component class (parent)
	public final void setFocused( boolean select )
	{
	  super.setFocused( select );
  	if( enabled )
	  { 
	    requestRedraw();
    }
	} // end method setFocused( 1 )

	/// draws this into the viewport
	public final void paint( Graphics g )
	{
		super.paint( g );

		// set the clipping region so we don't overpaint the borders
		if( area.clipTo( g, null, true ) )
		{
			int ysp = insets.top;
			TextPainter painter = null;

			// highlightFont is used while not focused; font otherwise.
			if( !focused && highlightFont != null )
			{ painter = highlightFont; }
			else
			{ painter = font; }

			for( int idx = 0; idx < lines.length; idx++ )
			{
				painter.drawText( g, lines[idx], textX, ysp,
				                  alignment, 0 );
				ysp += painter.lineHeight;
			} // end for all lines
		}

	  // State 0 clears the redraw request after painting.
	  setMode( 0 );
		
	} // end method paint

	/// finalize the position and dimensions of the Component
	public final void layout( int pw, int ph )
	{
		int[] ret = { 0, 0, pw - insets.left - insets.right, 0, 0 };
		// Wraps text to the inner width; the height then follows from the line count.
		lines = TextWrap.wrap( font, text, ret, 0 );
		
		bounds.width  = pw;
		bounds.height = lines.length * font.lineHeight + insets.top + insets.bottom;
		area = insets.inset( 0, 0, bounds.width, bounds.height );
		
		// adjust the text x coordinate based on the alignment
		if( ( alignment & Graphics.LEFT )   != 0 )
			{ textX = area.x; alignment = Graphics.TOP | Graphics.LEFT; }
		else
		if( ( alignment & Graphics.HCENTER ) != 0 )
		{
			textX = area.x + area.width/2 ;
			alignment = Graphics.TOP | Graphics.HCENTER;
		}
		else
		if( ( alignment & Graphics.RIGHT )  != 0 )
			{ textX = area.x + area.width - 1; alignment = Graphics.TOP | Graphics.RIGHT; }

	} // end method layout

} // end class TextBlock
