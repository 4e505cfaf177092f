/*
 * Lays out menu items in one horizontal row and moves focus between them with the left and right
 * keys. layout sizes every item, sets the row height from the tallest, picks the gap and totals
 * contentWidth. layoutItems then positions the items, centring the row when it fits and otherwise
 * shifting it left by one step per focus index.
 */
import javax.microedition.lcdui.game.GameCanvas;

public final class HorizontalMenu extends ItemContainer
{
	public int gap = 8;
	public int contentWidth = 0;
	
	public HorizontalMenu( int id, int style, int gap )
	{
		super( id, style );
		this.gap = gap;
	}
	
	private void layoutItems()
	{
		boolean setBack = false;
		// With no focus, the middle item (size/2) sets the scroll offset and focus is cleared
		// again afterwards; an empty menu is not positioned.
		if ( focusIndex == -1 )
		{
			if ( items.size() <= 0 )
			{
				return;
			}
			else
			{
				focusIndex = items.size() / 2;
				setBack = true;
			}
		}
		int start = 0;
		int extra = 0;
		if ( contentWidth > bounds.width )
		{
			// Example: 300 wide content, gap 8, bounds 200 and 5 items gives extra (316-200)/4 =
			// 29, so focus 2 starts at 8-58 = -50. A single item starts at the gap.
			extra = contentWidth + 2 * gap - bounds.width;
			extra /= Math.max( 1, items.size() - 1 );
			start = gap - ( extra * focusIndex );
		}
		else
		{
			start = ( bounds.width - contentWidth ) / 2;
		}
		Rect bounds = null;
		ListItem item = null;
		for ( int i = 0 ; i < items.size() ; i++ )
		{
			item = ( ListItem ) items.elementAt( i );
			bounds = item.getBounds();
			// Items are centred vertically in the menu's own bounds; the local bounds here belongs
			// to the item.
			item.setPosition( start, ( this.bounds.height - bounds.height ) / 2 );
			start += bounds.width + gap;
		}

		if ( setBack )
		{
			focusIndex = -1;
		}
		if ( paintChain != null && paintChain.getMode() == 2 )
		{
			setMode( 2 );
		}
		else
		{
			setMode( 3 );
		}
	}
	
	public final void setFocused( boolean focus )
	{
		super.setFocused( focus );
		if ( focused )
		{
			if ( paintChain != null && paintChain.getMode() == 2 )
			{
				setMode( 2 );
			}
			else
			{
				setMode( 3 );
			}
		}
	}
	
	/**
	 * Returns 0 when the key is used and 1 when it is not, so the caller may handle it. Only keys
	 * the focused item returns 1 for are treated by the menu. At either end of the row, left or
	 * right returns 1.
	 */
	public final int handleKey( int action, int keyCode )
	{
		int index = -1;
		if ( focusIndex != -1 )
		{
			ListItem item = getItem( focusIndex );
			if ( item.handleKey( action, keyCode ) == 1 )
			{
				// fire or the left soft key selects the focused item
				if( ( action & ( GameCanvas.FIRE_PRESSED | 0x2000 ) ) != 0 )
				{
					if ( owner != null )
						owner.forwardCommand( actionId, focusIndex );
				}
				else
				{
					if ( ( action & GameCanvas.LEFT_PRESSED ) != 0 )
						index = findPreviousFocusable( 0 );
					else if ( ( action & GameCanvas.RIGHT_PRESSED ) != 0 )
						index = findNextFocusable( 0 );

					if ( index != -1 )
					{
						setFocusIndex( index );
						layoutItems();
						if ( owner != null )
							owner.onSelectionChanged( actionId, focusIndex );
						return 0;
					}
					else
					{
						return 1;
					}
				}
			}
			return 0;
		}
		return 1;
	}
	
	public final void layout ( int width, int height )
	{
		ListItem item = null;
		int maxHeight = 0;
		contentWidth = 0;
		int smallest = Integer.MAX_VALUE;
		for ( int i = 0 ; i < items.size() ; i++ )
		{
			item = getItem( i );
			item.layout( width, height );
			if ( item.getBounds().height > maxHeight )
			{
				maxHeight = item.getBounds().height;
			}
			contentWidth += item.getBounds().width;
			if ( item.getBounds().width < smallest )
			{
				smallest = item.getBounds().width;
			}
		}
		super.layout( width, maxHeight + insets.top + insets.bottom );
		if ( contentWidth < width )
		{
			// Spreads the leftover width over items.size()+1 gaps, capped at the smallest item
			// width. Example: width 240 and items 40, 50 and 30 leave 120, giving a gap of 30 (cap
			// 30) and a contentWidth of 120+2*30 = 180.
			gap = ( width - contentWidth ) / ( items.size() + 1 );
			if ( gap > smallest )
			{
				gap = smallest;
			}
		}	
		contentWidth += ( items.size() - 1 ) * gap;
		layoutItems();
		setMode( 3 );
	}
}
