import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class Spinner extends Component
{

  // properties
  private String[] items = null;
  private int[] values = null;
  private TextPainter focusedPainter = null;
  private TextPainter unfocusedPainter = null;
  private int selectedIndex = 0;
  private int itemCount;
  private Sprite icons;
  
  // used to make all spinners the same width
  public static int maxWidth = 0;

  /**
   * Text mode: focusedPainter draws the current item while focused, unfocusedPainter while not;
   * items must be non-null because its length is read here.
   */
  public Spinner( int actionId, int actionParam, String[] items, TextPainter focusedPainter, TextPainter unfocusedPainter )
  {
    super( actionId, actionParam );
    this.items = items;
    this.focusedPainter = focusedPainter;
    this.unfocusedPainter = unfocusedPainter;
    enabled = true;
    itemCount = items.length;
  } // end constructor

  /**
   * Icon mode: values must hold at least one entry, since the first one is selected in Focus right
   * away.
   */
  public Spinner( int actionId, int actionParam, int[] values, Sprite icons )
  {
    super( actionId, actionParam );
    this.values = values;
    enabled = true;
    itemCount = values.length;
    this.icons = icons;
    Focus.moveFocus( values[0], true );
  } // end constructor

  // overrides handleKey method in Component class (parent)
  public final int handleKey( int keys, int repeated )
  {
    // LEFT is tested before RIGHT, so a key mask with both bits set only moves left.
    if( (keys & GameCanvas.LEFT_PRESSED) != 0 )
    {
      selectedIndex--;
      if( selectedIndex < 0 )
      { selectedIndex += itemCount; }
      if( values != null )
      { Focus.moveFocus( values[selectedIndex], true ); }
      else
      { Focus.setFocus( selectedIndex + 1, true ); }
      setMode( 3 );
      // Returning 0 marks the key as handled; 1 lets the container try it.
      return 0;                                                      // 'consume' this event
    } 
    else
    if( (keys & GameCanvas.RIGHT_PRESSED) != 0 )
    {
      selectedIndex++;
      // Wraps from the last item back to 0.
      if( selectedIndex == itemCount )
      { selectedIndex = 0; }
      if( values != null )
      { Focus.moveFocus( values[selectedIndex], true ); }
      else
      { Focus.setFocus( selectedIndex + 1, true ); }
      setMode( 3 );
      return 0;                                                      // 'consume' this event
    } // end handle key entries
    return 1;
  } // end method handleKey( 2 )
  
  // overrides setFocused method in Component class (parent)
  public final void setFocused( boolean select )
  {
    super.setFocused( select );
    setMode( 3 );
  } // end method setFocused( 1 )

	/// draws this Component into the viewport
	public final void paint( Graphics g )
	{
	  // Painting uses the shared maxWidth so every spinner looks the same width; the laid-out
	  // width is restored at the end so layout and hit areas are unchanged.
	  int origWidth = bounds.width;
	  // Centres the narrower drawn body inside the real bounds, e.g. bounds 120 and maxWidth 80
	  // give an offset of 20.
	  int xt = ( bounds.width - maxWidth ) / 2;
	  bounds.width = maxWidth;
	  g.translate( xt, 0 );
		
		super.paint( g );
		paintFrame( g );
		paintArrows( g );
		
		if( items != null )
		{ paintItem( g ); }
		else
		{ paintPlaceholder( g ); }
		
		// Undoes the translation so later painting on the same Graphics is not shifted.
		g.translate( -xt, 0 );
		bounds.width = origWidth;
      
	} // end method paint


	/// paint background of Spinner
	private void paintFrame( Graphics g )
	{
	  // The frame ends 12 pixels before the right edge, leaving room for the right arrow.
	  int endX = bounds.width - 12;
    
    g.setColor( 0x00B1AFA9 );
    
    // A two-colour rounded outline is drawn in fixed pixel steps; changing one offset means
    // matching the corners of both passes.
    g.fillRect( 17, 1, endX - 12 - 10, 1 ); // top 
    
    g.fillRect( 15, 2, 2, 1 );
    g.fillRect( 14, 3, 1, 2 );
    g.fillRect( 13, 4, 1, bounds.height - 10 );
    g.fillRect( 14, bounds.height - 6, 1, 4 );
    g.fillRect( 15, bounds.height - 4, 1, 3 );
    g.fillRect( 16, bounds.height - 2, 1, 1 );
    
    g.fillRect( 17, bounds.height - 1, endX - 12 - 11, 1 ); // bottom
    
    g.fillRect( endX - 6, 2, 4, 1 );
    g.fillRect( endX - 4, 3, 3, 1 );
    g.fillRect( endX - 2, 4, 1, 1 );
    g.fillRect( endX - 1, 5, 1, bounds.height - 11 );
    g.fillRect( endX - 2, bounds.height - 6, 1, 2 );
    g.fillRect( endX - 3, bounds.height - 4, 1, 1 );
    g.fillRect( endX - 4, bounds.height - 3, 1, 1 );
    g.fillRect( endX - 6, bounds.height - 2, 2, 1 );
    
    // -- second outline in a darker color -------------------
    g.setColor( 0x00696A5B );
    
    g.fillRect( 17, 0, endX - 12 - 10, 1 ); // top
    
    g.fillRect( 15, 1, 2, 1 );
    g.fillRect( 14, 2, 1, 1 );
    g.fillRect( 13, 3, 1, 2 );
    g.fillRect( 12, 4, 1, bounds.height - 10 );
    g.fillRect( 13, bounds.height - 6, 1, 2 );
    g.fillRect( 14, bounds.height - 4, 1, 1 );
    g.fillRect( 15, bounds.height - 3, 2, 1 );
    
    g.fillRect( 17, bounds.height - 2, endX - 12 - 11, 1 ); // bottom
    
    g.fillRect( endX - 6, 1, 2, 1 );
    g.fillRect( endX - 4, 2, 1, 1 );
    g.fillRect( endX - 3, 3, 1, 2 );
    g.fillRect( endX - 2, 5, 1, bounds.height - 11 );
    g.fillRect( endX - 3, bounds.height - 6, 1, 2 );
    g.fillRect( endX - 4, bounds.height - 4, 1, 1 );
    g.fillRect( endX - 6, bounds.height - 3, 2, 1 );
		
	} // end method paintFrame

	/// paint arrows on either side of Spinner
	private void paintArrows( Graphics g )
	{
	  if( focused )
	  { g.setColor( 0x00CAF8FE ); }
	  else
	  { g.setColor( 0x00DBDBD8 ); }
	  
	  // start by painting the left arrow
	  int midY = bounds.height / 2;
	  g.fillRect( 0, midY - 1, 1, 3 );
	  g.fillRect( 1, midY - 2, 1, 5 );
	  g.fillRect( 2, midY - 3, 1, 7 );
	  g.fillRect( 3, midY - 4, 1, 9 );
	  g.fillRect( 4, midY - 5, 1, 11 );
	  g.fillRect( 5, midY - 6, 4, 13 );
		
	  // next draw the right arrow
	  g.fillRect( bounds.width - 1, midY - 1, 1, 3 );
	  g.fillRect( bounds.width - 2, midY - 2, 1, 5 );
	  g.fillRect( bounds.width - 3, midY - 3, 1, 7 );
	  g.fillRect( bounds.width - 4, midY - 4, 1, 9 );
	  g.fillRect( bounds.width - 5, midY - 5, 1, 11 );
		
	  g.fillRect( bounds.width - 9, midY - 6, 4, 13 );
		
	  // lastly draw lines to highlight the borders of the arrows
	  g.setColor( 0 );
	  g.fillRect( bounds.width - 8, midY - 5, 1, 11 );
	  g.drawLine( bounds.width - 7, midY - 5, bounds.width - 2, midY );
	  g.drawLine( bounds.width - 7, midY + 5, bounds.width - 2, midY );
	  g.fillRect( 7, midY - 5, 1, 11 );
	  g.drawLine( 6, midY - 5, 1, midY );
	  g.drawLine( 6, midY + 5, 1, midY );
		
	  g.setColor( 0x00FFFFFF );
	  g.fillRect( 6, midY - 4, 1, 9 );
	  g.fillRect( bounds.width - 7, midY - 4, 1, 9 );
		
	} // end method paintArrows

	/// paint Spinner's current value or selection
	private void paintItem( Graphics g )
	{
	  TextPainter painter = null;
	  if( focused )
	  { painter=focusedPainter; }
	  else
	  { painter= unfocusedPainter; }
		
	  // Text is anchored at the centre point of the bounds, so its position does not depend on the
	  // text's own width.
	  painter.drawText( g, items[selectedIndex], bounds.width / 2, bounds.height / 2, Graphics.HCENTER|Graphics.VCENTER, 0 );
	} // end method paintItem


	/// paint thumbnail place holder for graphics (if any) exist for this Spinner
	private void paintPlaceholder( Graphics g )
	{
	  // Centres a fixed 46x46 thumbnail box; the black pixels below trim its corners and edges to
	  // give a rounded look.
	  int xo = ( bounds.width  - 46 ) / 2;
	  int yo = ( bounds.height - 46 ) / 2;
	  

	  Focus.drawFocus( g, xo, yo, 46, 46, -1, 0, 0, icons );
		

	  // paint the mask
	  g.setColor( 0 );
	  g.fillRect( xo,      yo,      1,  1 );
	  g.fillRect( xo + 45, yo + 45, 1,  1 );
	  g.fillRect( xo + 45, yo,      1,  1 );
	  g.fillRect( xo,      yo + 45, 1,  1 );
		
	  g.fillRect( xo + 1,  yo - 1,  44, 1 );
	  g.fillRect( xo + 1,  yo + 46, 44, 1 );
	  g.fillRect( xo - 1,  yo + 1,  1,  44 );
	  g.fillRect( xo + 46, yo + 1,  1,  44 );
	} // end method paintPlaceholder 

// helper functions ............................................................

	/// finalize the position and dimensions of the Component
	public final void layout( int pw, int ph )
	{
  
	  // first measure the width depending on whether there is text or not
	  if( items != null )
	  { 
		  int maxw = 0;
		  for( int idx = 0; idx < items.length; idx++ )
		  {
			  int tw = focusedPainter.measureWidth( items[idx] );
			  if( maxw < tw )
			  { maxw = tw; }
			  // Adds 40 pixels to the widest text, leaving room for the arrows on both sides.
			  bounds.width = maxw + 40;
		  }

		  bounds.height = focusedPainter.lineHeight + 10;      
    }
	  else
	  { 
		  bounds.width  = 79;
		  bounds.height = 56;
	  }

	  // maxWidth only ever grows, so it keeps the widest spinner laid out so far across all
	  // instances.
	  if( bounds.width > maxWidth )
	  { maxWidth = bounds.width; }
	  else
	  { bounds.width = maxWidth; }

	  // The measured width is then replaced by the parent width; the measured value survives only
	  // through maxWidth, which paint uses.
	  bounds.width = pw;
	  
	  // adjust the inner area
	  area = insets.inset( 0, 0, bounds.width, bounds.height );

	} // end method layout

} // end class Spinner
