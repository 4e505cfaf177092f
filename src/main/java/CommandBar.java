import javax.microedition.lcdui.Graphics;

/**
* A screen: headers (added with 0) stacked on top, the body (added with 1) in the rest, and a
* bar with the soft-key labels at the bottom, painted by the custom panel.
*/

public final class CommandBar extends TransitionScreen
{
	// STATIC CLASS MEMBERS ----
	public static TextPainter labelFont = null;
	public static Insets labelInsets = null;
	
	// instance data
	public PaintChain customPanel = null;
	public int barHeight = 0;
	public String leftLabel = null, rightLabel = null, centeredLabel = null;
	// -1 leaves the soft key to the focused item
	public int leftCommand = -1, rightCommand = -1, centeredCommand = -1;
	
	/// ctor(2)
	public CommandBar( int id, int param )
	{
		super( id, param );
	} // end constructor
	
	/// sets the font and insets of the soft-key labels of all screens
	public static final void configure( TextPainter font, Insets insets )
	{
		labelFont = font;
		labelInsets = insets;
	} // end method configure
	
	/// sets the panel that paints the soft-key bar
	public final void setCustomPanel( PaintChain panel )
	{
		customPanel = panel;
	} // end method setCustomPanel
	
	/**
	 * Left and right soft key (0x2000, 0x4000) run leftCmd and rightCmd through the owner. The two
	 * flags are kept for the callers; nothing reads them.
	 */
	public final void setLabels( String left, String right, int leftCmd, int rightCmd, boolean flag1, boolean flag2 )
	{
		leftLabel = left;
		rightLabel = right;
		leftCommand = leftCmd;
		rightCommand = rightCmd;
		setMode( 3 );
	} // end method setLabels
	
	/// one label in the middle of the bar; any key runs its command
	public final void setCenteredLabel( String text, int command )
	{
		centeredLabel = text;
		centeredCommand = command;
	} // end method setCenteredLabel
	
	public final int getDuration()
	{
		return 300;
	} // end method getDuration
	
	/// the soft keys first, then the focused item
	public final int handleKey( int keys, int repeated )
	{
		// While a centered label is set, every key runs its command; neither the soft keys nor the
		// focused item get the key.
		if( centeredLabel != null )
		{ owner.forwardCommand( actionId, centeredCommand ); return 0; }
		// A soft key whose command is -1 falls through to the focused item.
		if( ( keys & 0x2000 ) != 0 && leftCommand != -1 )
		{ owner.forwardCommand( actionId, leftCommand ); return 0; }
		if( ( keys & 0x4000 ) != 0 && rightCommand != -1 )
		{ owner.forwardCommand( actionId, rightCommand ); return 0; }
		return super.handleKey( keys, repeated );
	} // end method handleKey( 2 )
	
	/// finalize the dimensions of the screen and its items
	public final void layout( int w, int h )
	{
		bounds.width = w;
		bounds.height = h;
		area = new Rect( 0, 0, w, h );
		// Reset on every layout, so a screen whose panel was removed gives the bar's height back
		// to the body.
		barHeight = 0;
		// With a panel, configure must have run first. E.g. lineHeight 12 and insets 2 and 2 make
		// a 16 pixel bar.
		if( customPanel != null )
		{ barHeight = labelFont.lineHeight + labelInsets.top + labelInsets.bottom; }
		
		int top = 0;
		ListItem item = null;
		for( int idx = 0; idx < items.size(); idx++ )
		{
			item = getItem( idx );
			if( item.getHeightPercentage() == 0 )
			{
				item.layout( w, h );
				item.setPosition( 0, top );
				top += item.getBounds().height;
			}
		} // end for all headers
		
		// the body fills the rest; a smaller one sits in its middle
		int rest = h - barHeight - top;
		// Bodies come second because rest depends on the total height of the headers. E.g. h 220,
		// bar 16, headers 40: rest is 164, and a 150 pixel body goes to y 47.
		for( int idx = 0; idx < items.size(); idx++ )
		{
			item = getItem( idx );
			if( item.getHeightPercentage() != 0 )
			{
				item.layout( w, rest );
				Rect r = item.getBounds();
				item.setPosition( ( w - r.width ) / 2, top + ( rest - r.height ) / 2 );
			}
		} // end for all bodies
		
		// A focus kept from an earlier layout stays; only a screen with none gets its first
		// focusable item.
		if( focusIndex == -1 )
		{ setFocusIndex( findNextFocusable( 0 ) ); }
		setMode( 3 );
	} // end method layout
	
	/// draws the screen, then the soft-key bar
	public final void paint( Graphics g )
	{
		// The items are painted first, so the bar lies over a body that reaches under it.
		super.paint( g );
		if( customPanel != null )
		{
			int y = bounds.height - barHeight;
			customPanel.paint( g, 0, y, bounds.width, barHeight, 0, false );
			y += labelInsets.top;
			if( centeredLabel != null )
			{ labelFont.drawText( g, centeredLabel, bounds.width / 2, y, Graphics.TOP | Graphics.HCENTER, 0 ); }
			if( leftLabel != null )
			{ labelFont.drawText( g, leftLabel, labelInsets.left, y, Graphics.TOP | Graphics.LEFT, 0 ); }
			if( rightLabel != null )
			{ labelFont.drawText( g, rightLabel, bounds.width - labelInsets.right - labelFont.maxWidth, y, Graphics.TOP | Graphics.RIGHT, 0 ); }
		}
	} // end method paint
	
} // end class CommandBar
