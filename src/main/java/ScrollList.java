import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class ScrollList extends ItemContainer
{
	// properties
	public int contentLength = 0;
	/**
	 * Starts at the largest int so the first item laid out always becomes the minimum.
	 */
	public int minItemSize   = Integer.MAX_VALUE;
	public int scrollOffset  = 0;
	public int pageSize      = 30;
	public int borderWidth   = 6;
	public int itemGap       = 1;
	public int[] colors = null; 
	public boolean scrollable = false;
	public boolean compactMode      = false; // should the items fit in the scrollable area or not?

	/// ctor(6)
	public ScrollList( int actionId, int actionParam, int border, int gap, int[] colors, boolean compact )
	{
		super( actionId, actionParam );
		borderWidth = border;
		itemGap     = gap;
		compactMode = compact;
		
		// colors holds frame and fill for focused (0, 1) and unfocused (2, 3); -1 means that part
		// is not drawn.
		if( colors != null )
		{
		  if( colors.length == 4 )
		  { this.colors = colors; }
		  else
		  {
		    this.colors = new int[4];
		    
		    int idx;
		    // A shorter array is padded with -1, e.g. {a, b} becomes {a, b, -1, -1}; extra entries
		    // past four are ignored.
		    for( idx = 0; idx < colors.length && idx < 4; idx++ )
		    { this.colors[idx] = colors[idx]; }
		    while( idx < 4 )
		    { this.colors[idx] = -1; idx++; }
			
		  } // end if color array wrong length
		  
    } // end if colors != null
    else
		  { this.colors = new int[] {0xFFFFFF, 0xFFFFFFFF, 0xFFFFFF, 0xFFFFFFFF}; }
		
	} // end constructor(6)
	
	/// called by handleKey method and finds the next item in the scroll list (if applicable)
	private final int findNextFocus( boolean down, int fi )
	{
		// Returns the index to focus after scrolling, or -1; newOffset collects the scroll change
		// and is applied once at the end.
		ListItem item = null;
		int newOffset = scrollOffset;
    
		// is there a candidate item to focus?
    if( fi != -1 )
    {
		  // first get the candidate item
		  item = getItem( fi );

		  // what is the corresponding area of the item?
		  Rect dst = item.getBounds();
		  // Only an item not fully inside the viewport makes the list scroll.
		  if( !area.contains( dst, false ) )
		  {
		    if( down )                                  // content moves down
		    {
		      int dist1 = -dst.y;                       // how far the top of Item is above top of ScrollList
		      int dist2 = -( dst.y - dst.height );
		      
		      // A close item is scrolled exactly into view; one further away moves the list by at
		      // most one page.
		      if( dist1 < pageSize )
		        newOffset += dist1;
		      else
		      if( dist2 < pageSize && dist2 > 0 )
		        newOffset += dist2;
		      
		      else // the item is further away, so scroll by a page
		      {
		        newOffset += pageSize;
		        Rect visible = area.intersection( dst.x, dst.y + pageSize, dst.width, dst.height, false );
		        // if not enough percentage of the item is visible, quit
		        if( visible == null || ( ( dst.width * dst.height / 2 ) > ( visible.width * visible.height ) ) )
		          fi = -1;
          }
		      
		    } // end if content moves down
			
		    else // content moves up
		    {
		      int dist2 = dst.y - area.height;          // top of item from bottom of this container
          int dist1 = dist2 + dst.height;           // bottom of item from bottom of this container
          
          if( dist1 < pageSize )
		        newOffset -= dist1;
          else
          if( dist2 < pageSize && dist2 > 0 )
            { newOffset -= dist2; fi = -1; }
          else
          {
            newOffset -= pageSize;
            Rect visible = area.intersection( dst.x, dst.y - pageSize, dst.width, dst.height, false );
            // if not enough percentage of the item is visible, quit
				    if( visible == null || ( ( dst.width * dst.height / 2 ) > ( visible.width * visible.height ) ) )
					    fi = -1;
          } // end if dist2 >= pageSize 
        } // end if content moves up
      } // end if item is not visible
		} // end if there is a candidate item
		else // no candidate item, scroll by a page
		  {  newOffset += ( down ? pageSize : -pageSize ); }
		// update the scroll offset of the ScrollList
		boolean changed = updateScroll( newOffset );
		if( changed )
		{ 
		  // Mode 2 gets redraw state 2, other modes a full redraw with 3.
		  if( paintChain != null && paintChain.getMode() == 2 )
		  { setMode( 2 ); }
		  else
		  { setMode( 3 ); }
    }
    // if an item is already in focus and its in viewport, no need to change focus
		if( fi == -1 && focusIndex != -1 )
		{ 
		  item = getItem( focusIndex );
  	  // Keeps the current focus while it is still at least partly on screen.
  	  if( area.intersects( item.getBounds(), false ) )
		    { fi = focusIndex; }
	  }
		return fi;
	} // end method findNextFocus( 2)

	/// update the scroll offset
	private final boolean updateScroll( int newOffset )
	{
		// if the content length is not long enough for scrolling, keep it centered
		if( contentLength < area.height )
		{
			scrollable  = false;
			area.width  = bounds.width - insets.left - insets.right;
			newOffset   = ( area.height - contentLength ) / 2;
		}
		else // scrollable list
		{
			scrollable  = true;
			if( !enabled )
			{ enabled = true; }
			// A scrollable list gives up the gap and border width to the scroll bar.
			area.width  = bounds.width - insets.left - insets.right - itemGap - borderWidth;

			// make sure the newOffset is no more than 0, i.e,  there's no space left at the top
			if( newOffset > 0 )
			{ newOffset = 0; }
			// make sure the last item's bottom edge is at least on the bottom of this container
			if( newOffset + contentLength < area.height )
			{ newOffset = area.height - contentLength; }
		}
		// anything changed?
		if( newOffset != scrollOffset )
		{
		  scrollOffset = newOffset;
		  ListItem item = null;
		  // Items are stacked from the new offset, each horizontally centred.
		  for( int idx = 0; idx < items.size(); idx++ )
			{
			  item = getItem( idx );
			  item.setPosition( ( area.width - item.getBounds().width ) / 2, newOffset );
			  newOffset += item.getBounds().height;
			} // end for all items
		  return true;					
		} // end if newOffset != scrollOffset	
		return false;
	} // end method updateScroll( 1 )

	/// overrides setFocused method in Component class (parent)
	public final void setFocused( boolean select )
	{
	  super.setFocused( select );
	  // Only asks for a redraw when the list is enabled.
	  if( enabled )
	  { 
	    if( paintChain != null && paintChain.getMode() == 2 )
		    { setMode( 2 ); }
		  else
		    { setMode( 3 ); }
    }
	} // end method setFocused( 1 )


	/// overrides handleKey method in Component class (parent)
	public final int handleKey( int keys, int repeated )
	{
		// first let the item in focus handle the keys
		if( focusIndex != -1 )
		{
			ListItem item = getItem( focusIndex );
      int retStatus = item.handleKey( keys, repeated );
      // Any status other than 1 means the focused item used the key.
      if( retStatus != 1 )
      { return 0; }                                                  // the item used the keys
      
			if( (keys & GameCanvas.FIRE_PRESSED) != 0 )
			{
				if( owner != null )
					{ owner.forwardCommand( actionId, focusIndex ); }
        return 0;                                                      // 'consume' this event
			}
		} // end if item in focus
		if( ( keys & GameCanvas.UP_PRESSED ) == 0 && ( keys & GameCanvas.DOWN_PRESSED ) == 0 )
		  { return 1; }

		// A scroll with no focus change still counts as handled.
		int fi = -1, lastOffset = scrollOffset;
    int returnValue = 1;
    
		// find out if there's need for scrolling
		if( ( keys & GameCanvas.UP_PRESSED ) != 0 )
		{ fi = findPreviousFocusable( 0 ); fi = findNextFocus( true, fi );  }
    	else
		if( ( keys & GameCanvas.DOWN_PRESSED ) != 0 )
		{ fi = findNextFocusable    ( 0 ); fi = findNextFocus( false, fi ); }
    
		if( fi != focusIndex )
		{
			setFocusIndex( fi );

			if( owner != null )
			{ owner.onSelectionChanged( actionId, focusIndex ); }
			
			returnValue = 0;
		} // end if item in focus changed
    if( lastOffset != scrollOffset )
      { returnValue = 0; }
    
		return returnValue;
		
	} // end method handleKey( 2 )


	/// draws this ScrollList and the corresponding scroll bar and Items into the viewport
	public final void paint( Graphics g )
	{
		super.paint( g );

		// any scrolling necessary?
		if( scrollable && contentLength > area.height )
		{
			int lx = insets.left + area.width + itemGap;
			int ly = insets.top;
			// The thumb position and length scale with the viewport's share of the content, e.g.
			// area 100, content 400 and offset -200 give ys = ly + 49 and th = 26.
			int ys = ( -scrollOffset * ( area.height - 2 ) / contentLength ) + ly;
			int th = ( ( area.height ) * ( area.height - 2 ) / contentLength ) + 2;
			// shrink the thumb by one when the division is exact
			if( ( area.height * ( area.height - 2 ) % contentLength ) == 0 )
			{ th--; }
			int color = -1;
			
			// draw the frame first
			if( ( color = focused ? colors[0] : colors[2] ) != -1 )
			{
				g.setColor( color );
				g.drawRect( lx, ly, borderWidth - 1,     area.height - 1 );
				g.drawRect( lx + 1, ys, borderWidth - 2, th );
			}
			// fill the frame next if need be
			if( ( color = focused ? colors[1] : colors[3] ) != -1 )
			{
				g.setColor( color );
				g.fillRect( lx + 1, ys + 1, borderWidth - 2, th - 1 );
			}
		}
	} // end method paint

	/// finalize the dimensions of the Component
	public final void layout( int w, int h )
	{
	  ListItem item = null;
		bounds.width = w;
		bounds.height = h;

		boolean redo = true;
		// Compact mode is tried first; if the items overflow it is turned off and layout runs
		// again with room for the scroll bar.
		while( redo )
		{
			area      = new Rect( insets.left, insets.top, w - insets.left - insets.right, h - insets.top - insets.bottom );

			if( !compactMode )
			{ area.width -= ( itemGap + borderWidth ); }

			redo          = false;
			contentLength = 0;
			minItemSize   = Integer.MAX_VALUE;
			
			for( int idx = 0; idx < items.size(); idx++ )
			{
				item = getItem( idx );
				// An item's height is a percentage of the viewport height.
				item.layout( area.width, item.getHeightPercentage() * area.height / 100 );
				
				contentLength += item.getBounds().height;
				if( item.getBounds().height < minItemSize )
				{ minItemSize = item.getBounds().height; }
				
				// The first focusable item gets focus when nothing is focused yet.
				if( focusIndex == -1 && item.isEnabled() )
				{ focusIndex = idx; item.setFocused( true ); enabled = true; }
			} // end for all the list items

			if( compactMode && contentLength > area.height )
			{ redo = true; compactMode = false; }
		} // while we have to redo the layout
		
		// One page scrolls the viewport minus the smallest item, kept between a third and two
		// thirds of the viewport.
		pageSize = area.height - minItemSize;
		
		// do not go above the 2/3rd of window mark
		if( pageSize > 2 * area.height / 3 )
		{ pageSize = 2 * area.height / 3; }
		// do not go below the 1/3rd of window mark, the pageSize should not be ridiculously sized down
		if( pageSize < 1 * area.height / 3 )
		{ pageSize = 1 * area.height / 3; }
		
		
		// An impossible offset makes updateScroll(0) always see a change, so every item gets
		// positioned.
		scrollOffset = Integer.MIN_VALUE;
		updateScroll( 0 );
		
		setMode( 3 );
		
	} // end method layout

} // end class ScrollList
