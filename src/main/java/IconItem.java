import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * An IconItem is a component which displays a label and an attached icon.
 * 
 */
public final class IconItem extends Component
    {
    // style constants
    public static final int CHECK_CELL = 1;
    public static final int CHECK_BOX = 2;
    public static final int SWITCH = 3;
    public static final int SCALE = 4;
    public static final int CHECK_MARK = 5;
    public static final int MAGIC_WAND = 6;
    //
    //--------------------------------------------------------------------------------------------------------    
    // attributes
    public static int borderColor = 0x000000;
    public static int highlightColor = 0xFFFFFF;
    public static int backgroundColor = 0xDDFF3D;
    public static int highlightShade = 0xB8B8A9;
    public static int borderShade = 0x9EB82C;
    //
    public static int offsetX = 0;
    public static int maxLabelWidth = 0;
    // properties
    public int style = 0;
    public String label = null;
    /**
     * Shared by all items. layout() overwrites it with LEFT|TOP or RIGHT|TOP.
     */
    public static int alignment = 0;
    // fonts
    public TextPainter font = null;
    public TextPainter selectedFont = null;
    // positions and sub-arrays for icon and label
    public Rect labelBounds = null;
    public Rect iconBounds = null;
    // for Scale-type this is set according to icon-size
    public int maxLevel = 5;
    // the current value: on/off for a switch, the step of a scale
    public int level = 0;

    //--------------------------------------------------------------------------------------------------------
    /**
     * creates a component with a graphical icon.
     * layout needs to be called AFTER adding the 2 strings to it (so the length 
     * of icons can properly be calculated)
     * 
     * @param id the id of this item, reported to the owner
     * @param value the value of this item (its level)
     * @param style the style of the item
     * @param label the label of the item
     */
    public IconItem(int id, int value, int style, String label, TextPainter font, TextPainter selFont)
	{
	super(id, value);

	this.style = style;
	this.label = label;
	this.font = font;
	this.selectedFont = selFont;
	this.enabled = true;
	index = id;
	level = value;
	}
    //--------------------------------------------------------------------------------------------------------
    /**
     * If all components have the same colors, define them here.
     * 
     * @param borderRGB
     * @param selBack
     * @param back
     * @param align
     */
    public static final void setColors(int borderRGB, int selBack, int back, int align)
	{
	// global attributes
	borderColor = borderRGB;
	highlightColor = selBack;
	backgroundColor = back;
	highlightShade = ColorUtil.scale(highlightColor, 70);
	borderShade = ColorUtil.scale(backgroundColor, 70);
	//
	offsetX = 0; // must be calculated on paint
	// Resetting here lets the next round of layout() calls recompute the shared width from
	// scratch.
	maxLabelWidth = 0; //                -""- (but used for layout)
	// properties
	alignment = align;
	}
    //--------------------------------------------------------------------------------------------------------
    /**
     * overwrites focus-behavior of the component. should set the state correct.
     * 
     * @param focused
     * 
     */
    public final void setFocused(boolean focused)
	{
	super.setFocused(focused);

	// A chained item in mode 2 is always shown in state 2, whatever the focus.
	if (paintChain != null && paintChain.getMode() == 2)
	    setState(2);
	else
	    setState(3);
	}

    //--------------------------------------------------------------------------------------------------------
    public final void paint(Graphics g)
	{
	super.paint(g);

	// paint  icon
	if (area.clipTo(g, null, true))
	    {
	    // setup colors to current values ...
	    int borderRGB = borderColor;
	    // Focus swaps fill and shadow to the highlight pair.
	    int fillRGB = (focused) ? highlightColor : backgroundColor;
	    int shadowRGB = (focused) ? highlightShade : borderShade;
	    int basex, basey, iconDim, gridDim;

	    switch (style)
		{
		case SCALE:
		    // Scale
		    // calculate grid and position
		    gridDim = (iconBounds.width / maxLevel);
		    // Keeps each bar at least 1 pixel wide when the icon is narrower than maxLevel.
		    int iconW = (gridDim > 1) ? gridDim - 1 : 1;
		    int iconH = 0;
		    // Bars grow by incH per step. With maxLevel 5 and height 11, incH = (11-3)/4 = 2, so
		    // bars are 3, 5, 7, 9 and 11 pixels tall.
		    int incH = (iconBounds.height - 3) / (maxLevel - 1);
		    // The grid spans maxLevel*gridDim+1 pixels. Half the leftover width centres it inside
		    // iconBounds.
		    int iconX = offsetX + iconBounds.x + ((iconBounds.width - ((maxLevel * gridDim) + 1)) / 2);
		    int iconY = iconBounds.y + iconBounds.height;

		    if (level == 0)
			{
			g.setColor(borderRGB);
			g.fillRect(iconX, iconY - gridDim - 1, gridDim + 1, gridDim + 1);
			}
		    else
			{
			// baseX, y aligned according to icon; bars above the level are shadowed unless 1 pixel
			// steps would let each bar's outline cover the fill of the bar before it
			for (int i = 0; i < ((gridDim > 1) ? maxLevel : level); i++)
			    {
			    g.setColor(borderRGB);
			    iconH = 3 + (i * incH);
			    g.drawRect(iconX + (i * gridDim), iconY - iconH, iconW + 1, iconH - 1);

			    if (i < level)
				{
				g.setColor(fillRGB);
				}
			    else
				g.setColor(shadowRGB);

			    g.fillRect(iconX + (i * gridDim) + 1, iconY - iconH + 1, iconW, iconH - 2);
			    }
			}// level==0
		    break;
		case MAGIC_WAND:
		    // The fixed figure needs 10 rows, since basey is set 10 above the bottom. Smaller
		    // bounds use the scaled version below.
		    if (iconBounds.height > 9)
			{
			// fixed 8 pixel wide figure, bottom aligned
			iconDim = 8;
			basex = offsetX + ((iconBounds.width - iconDim) / 2);
			basex += iconBounds.x;
			basey = iconBounds.y + iconBounds.height - (iconDim + 2);

			// border parts
			g.setColor(borderRGB);
			g.fillRect(basex + 3, basey, 2, 7);
			g.fillRect(basex + 2, basey + 1, 4, 4);
			g.fillRect(basex + 1, basey + 2, 6, 2);
			g.fillRect(basex + 1, basey + 7, 6, 1);
			g.fillRect(basex, basey + 8, 8, 2);
			// shadow
			g.setColor(shadowRGB);
			g.fillRect(basex + 2, basey + 2, 4, 2);
			g.fillRect(basex + 3, basey + 1, 2, 4);
			g.fillRect(basex + 1, basey + 8, 6, 1);
			// fill color
			g.setColor(fillRGB);
			g.fillRect(basex + 3, basey + 2, 2, 2);

			break;
			}
		    // else: small version scaled to the icon size
		    iconW = iconBounds.width;
		    basex = offsetX + ((iconBounds.width - iconW) / 2) + iconBounds.x;
		    basey = ((iconBounds.height - iconW) / 2) + iconBounds.y;

		    // border parts
		    g.setColor(borderRGB);
		    g.drawRect(basex + (iconW / 2) - 1, basey, (iconW / 2) - 2, iconW / 2);
		    g.drawRect(basex + (iconW / 2) - 2, basey + 1, iconW / 2, (iconW / 2) - 2);
		    g.fillRect(basex + 2, basey + iconW - 3, 1, 1);
		    g.fillRect(basex + 1, basey + iconW - 2, iconW - 3, 1);
		    g.fillRect(basex, basey + iconW - 1, iconW - 1, 1);
		    // shadow
		    g.setColor(shadowRGB);
		    g.fillRect(basex + (iconW / 2) - 1, basey + 1, (iconW / 2) - 1, (iconW / 2) - 1);
		    // fill
		    g.setColor(fillRGB);
		    g.fillRect(basex + (iconW / 2) - 1, basey + 1, (iconW / 2) - 2, (iconW / 2) - 2);
		    break;
		case SWITCH:
		    // Small Icon-Check (movement, config etc.)
		    iconW = iconBounds.width;
		    basex = offsetX + ((iconBounds.width - iconW) / 2) + iconBounds.x;
		    basey = ((iconBounds.height - iconW) / 2) + iconBounds.y;

		    // border parts
		    g.setColor(borderRGB);
		    g.drawRect(basex + 1, basey + 1, iconW - 3, iconW - 3);
		    g.drawRect(basex + 2, basey, iconW - 5, iconW - 1);
		    g.drawRect(basex, basey + 2, iconW - 1, iconW - 5);

		    // shadow 
		    g.setColor(shadowRGB);
		    g.fillRect(basex + 2, basey + 1, iconW - 4, iconW - 2);
		    g.fillRect(basex + 1, basey + 2, iconW - 2, iconW - 4);

		    // invert fill & shadow
		    g.setColor(fillRGB);

		    // background fill
		    g.fillRect(basex + 2, basey + 2, iconW - 4, iconW - 4);

		    if (level > 0)
			{
			g.setColor(borderRGB);
			// with 1 pixel free border
			iconW -= 4;
			// iconDim is the inset of the inner check area. For example, width 11 gives iconW 7
			// and iconDim 2.
			iconDim = (iconBounds.width - iconW) / 2;

			// simple check-mark
			if (iconW > 3)
			    {
			    // Centres the 4x3 pixel mark inside the inner area.
			    int markX = iconDim + ((iconW - 4) / 2);
			    int markY = iconDim + ((iconW - 3) / 2);

			    // odd sizes move the mark one line lower
			    if (((iconW - 3) % 2) == 1)
				markY++;

			    g.drawLine(basex + markX, basey + markY + 1,
				       basex + markX + 1, basey + markY + 2);

			    g.drawLine(basex + markX + 2, basey + markY + 1,
				       basex + markX + 3, basey + markY);
			    }
			else
			    {
			    // small icons get a cross
			    g.drawLine(basex + iconDim, basey + iconDim + (iconW / 2),
				       basex + iconDim + iconW - 1, basey + iconDim + (iconW / 2));

			    g.drawLine(basex + iconDim + (iconW / 2), basey + iconDim,
				       basex + iconDim + (iconW / 2), basey + iconDim + iconW - 1);
			    }
			} // end if level>0
		    break;

		case CHECK_MARK:
		    // don't center, always use the lowest line of the icon bounds
		    // *must* correct the height by -1 if even
		    iconW = (iconBounds.height % 2 == 0) ? iconBounds.height - 1 : iconBounds.height;
		    // iconW is forced odd so the triangle has a centre row. For example, height 10 gives
		    // iconW 9 and iconH 7.
		    iconH = ((iconW - 1) / 2) + 3;
		    basex = offsetX + iconBounds.x + ((iconBounds.width - iconH) / 2);
		    basey = iconBounds.y + (iconBounds.height - iconW);
		    int lineH = 0;

		    for (int i = 0; i < iconH - 2; i++)
			{
			// Each column is 2 pixels taller than the last. The final lineH is reused below, so
			// the stem matches the triangle's tallest column. With iconH 7 that is 5 columns, the
			// last 9 tall.
			lineH = 1 + (2 * i);
			g.setColor(borderRGB);
			g.fillRect(basex + i, basey + ((iconW - lineH) / 2), 1, lineH);
			g.setColor(shadowRGB);
			g.fillRect(basex + i, basey + ((iconW - lineH) / 2) + 1, 1, lineH - 2);
			g.setColor(fillRGB);
			g.fillRect(basex + i, basey + ((iconW - lineH) / 2) + 2, 1, lineH - 4);
			}

		    g.setColor(borderRGB);
		    g.fillRect(basex + iconH - 2, basey, 2, lineH);
		    g.setColor(shadowRGB);
		    g.fillRect(basex + iconH - 2, basey + 1, 1, lineH - 2);
		    break;

		case CHECK_BOX:
		    // Check-Box Style
		    // calculate grid dimensions
		    iconW = iconBounds.width / 3;
		    // The width is split into three equal columns. For example, width 10 gives columns of
		    // 3 and a total of 9, centred by one spare pixel.
		    iconH = iconW * 3; // basex,y

		    basex = offsetX + ((iconBounds.width - iconH) / 2) + iconBounds.x;
		    basey = ((iconBounds.height - iconH) / 2) + iconBounds.y;

		    // Boxes
		    g.setColor(borderRGB);
		    // border parts
		    g.drawRect(basex, basey + 1, 0, iconH - 1);
		    // #dimensions are ONE dim too much (according to API)
		    g.drawRect(basex, basey + 1, iconW - 1, (iconW * 2) - 1);
		    g.drawRect(basex + iconW, basey, iconW - 1, (iconW * 2) - 1);
		    g.drawRect(basex + (iconW * 2), basey + 1, iconW - 1, (iconW * 2) - 1);

		    // shadow 
		    g.setColor(shadowRGB);
		    g.fillRect(basex + 1, basey + 2, iconW - 1, (iconW * 2) - 2);
		    g.fillRect(basex + (iconW * 2), basey + 2, iconW - 1, (iconW * 2) - 2);

		    // invert fill & shadow
		    g.setColor(fillRGB);
		    g.fillRect(basex + iconW, basey + 1, iconW, (iconW * 2) - 2);
		    break;

		case CHECK_CELL:
		    // Same 10-row requirement as the magic wand figure.
		    if (iconBounds.height > 9)
			{
			// fixed 8 pixel wide figure, bottom aligned
			iconDim = 8;
			basex = offsetX + ((iconBounds.width - iconDim) / 2);
			basex += iconBounds.x;
			basey = iconBounds.y + iconBounds.height - (iconDim + 2);

			// border parts
			g.setColor(borderRGB);
			g.fillRect(basex + 3, basey, 2, 1);
			g.fillRect(basex + 2, basey + 1, 4, 5);
			g.fillRect(basex + 1, basey + 2, 6, 2);
			g.fillRect(basex + 1, basey + 6, 6, 2);
			g.fillRect(basex, basey + 8, 8, 2);
			// shadow
			g.setColor(shadowRGB);
			g.fillRect(basex + 2, basey + 2, 4, 2);
			g.fillRect(basex + 3, basey + 1, 2, 4);
			g.fillRect(basex + 2, basey + 6, 4, 2);
			g.fillRect(basex + 1, basey + 8, 6, 1);
			// fill color
			g.setColor(fillRGB);
			g.fillRect(basex + 3, basey + 2, 2, 2);
			g.fillRect(basex + 3, basey + 7, 2, 1);

			break;
			}
		    // else: small version scaled to the icon size
		    iconW = iconBounds.width;
		    basex = offsetX + ((iconBounds.width - iconW) / 2) + iconBounds.x;
		    basey = ((iconBounds.height - iconW) / 2) + iconBounds.y;

// border
		    g.setColor(borderRGB);
		    g.drawRect(basex + 1, basey + 1, iconW - 3, iconW - 3);
		    g.drawRect(basex + 2, basey, iconW - 5, iconW - 1);
		    g.drawRect(basex, basey + 2, iconW - 1, iconW - 5);

// fill
		    g.setColor(fillRGB);
		    g.fillRect(basex + 2, basey + 1, iconW - 4, iconW - 2);
		    g.fillRect(basex + 1, basey + 2, iconW - 2, iconW - 4);

		    // inner marks in border color
		    g.setColor(borderRGB);
		    g.fillRect(basex + 2, basey + 2, 1, 2);
		    g.fillRect(basex + 4, basey + 2, 1, 2);
		    g.fillRect(basex + 3, basey + 4, 1, 1);
		    break;

		} // end switch (icon-type)

	    // paint label (with correct offset)
	    if (!focused && selectedFont != null)
		selectedFont.drawText(g, label, offsetX + labelBounds.x, labelBounds.y, alignment, 0);
	    else
		font.drawText(g, label, offsetX + labelBounds.x, labelBounds.y, alignment, 0);
	    }
	// reset state after paint
	setState(0);
	}
    // calculate text and image dimensions according to width and height. and their positions.
    //--------------------------------------------------------------------------------------------------------
    /**
     * calculates layout according to the given dimensions.
     * this must be called first to set all dimensions properly.
     * 
     * @param w width this component will use
     * @param h height (not used)
     */
    public final void layout(int w, int h)
	{
	labelBounds = new Rect();
	iconBounds = new Rect();

	labelBounds.y = insets.top;
	// font must be set before layout(), which sizes both label and icon from its metrics.
	labelBounds.width = font.measureWidth(label);
	labelBounds.height = (font.ascent + font.descent);
	// now find a suitable layout within
	iconBounds.y = insets.top + font.padding;
	// The icon is square and sits below the font's padding, within the ascent.
	iconBounds.height = font.ascent - font.padding;
	iconBounds.width = iconBounds.height;

	// Narrow icons show only three bars. clampLevel then maps the internal level back onto the
	// 0..5 value range.
	if (iconBounds.width <= 7) maxLevel = 3;

	bounds.width = w;
	bounds.height = labelBounds.height + insets.top + insets.bottom;
	area = insets.inset(0, 0, bounds.width, bounds.height);
	String border = " ";
	int signW = font.measureWidth(border);
	final int itemW = iconBounds.width + signW + labelBounds.width;

	if (itemW > maxLabelWidth)
	    maxLabelWidth = itemW;

	if ((alignment & Graphics.LEFT) != 0 || (alignment & Graphics.HCENTER) != 0)
	    {
	    // default : icon on the left side
	    alignment = Graphics.LEFT | Graphics.TOP;
	    iconBounds.x = 0;
	    labelBounds.x = iconBounds.width + signW;
	    // Centres the widest item laid out so far, because maxLabelWidth is shared by all items.
	    // Items laid out before a wider one keep an offset based on the smaller width.
	    offsetX = insets.left + ((area.width - maxLabelWidth) / 2);
	    }
	else
	    {
	    // right-aligned: icon on the right side, label left of it
	    alignment = (Graphics.RIGHT | Graphics.TOP);
	    // In right alignment x values are negative, measured left from offsetX, which marks the
	    // right edge.
	    iconBounds.x = -iconBounds.width;
	    labelBounds.x = (-iconBounds.width - signW);

	    // justify label+icon: width - (remaining space/2)
	    offsetX = area.width - ((area.width - maxLabelWidth) / 2) - insets.right;
	    }

	// Maps the stored 0..5 value onto the three bars once maxLevel may have changed.
	if (style == SCALE && maxLevel == 3)
	    level = (level <= 1) ? level : (level <= 3) ? 2 : 3;
	}
    //--------------------------------------------------------------------------------------------------------

    public final int handleKey(int keyState, int repeated)
	{
	// returns 0 if the key was processed, 1 otherwise
	// on pressing "fire", issue onAction() on the owner

	if (style == SCALE)
	    {
	    // manage slides here
	    if ((keyState & GameCanvas.LEFT_PRESSED) != 0 && level > 0)
		{
		level--;
		if (owner != null)
		    owner.onSettingChanged(index, clampLevel(level));

		setState(3);
		return 0;
		}
	    else if ((keyState & GameCanvas.RIGHT_PRESSED) != 0 && level < maxLevel)
		{
		level++;
		if (owner != null)
		    owner.onSettingChanged(index, clampLevel(level));

		setState(3);
		return 0;
		}
	    else if ((keyState & GameCanvas.FIRE_PRESSED) != 0 || (keyState & 0x2000) != 0)
		{
		// Fire cycles through the levels and wraps from maxLevel back to 0.
		level = (level + 1) % (maxLevel + 1);
		if (owner != null)
		    owner.onSettingChanged(index, clampLevel(level));

		setState(3);
		return 0;
		}
	    }
	else if (style == SWITCH)
	    {
	    // toggle on fire
	    if ((keyState & 0x2000) != 0 || (keyState & GameCanvas.FIRE_PRESSED) != 0)
		{
		// SWITCH only uses levels 0 and 1. Any nonzero level is treated as on when painting.
		if (level == 0)
		    level = 1;
		else
		    level = 0;

		if (owner != null)
		    owner.onSettingChanged(index, level);

		setState(2);
		return 0;
		}
	    }
	else
	    {
	    if (((keyState & GameCanvas.FIRE_PRESSED) != 0 || (keyState & 0x2000) != 0) && owner != null)
		{
		owner.onAction(index, level);
		return 0;
		}
	    }
	// 1 tells the caller the key was not handled here.
	return 1;
	}
    //--------------------------------------------------------------------------------------------------------
    /**
     * both on direct selection or by using a command
     * 
     * @param state
     */
    public final void setState(int state)
	{
	// chained one = always focused
	if ((paintChain != null && paintChain.getMode() == 2) || state == 2)
	    super.setMode(2);
	else
	    super.setMode(3);
	}
    //--------------------------------------------------------------------------------------------------------
    private int clampLevel(int lev)
	{
	// Three-bar mode reports 0 and 1 as is, 2 as 3, and 3 as 5. Listeners therefore always see
	// values on the five-step scale.
	if (maxLevel == 3)
	    {
	    if (lev <= 1)
		return lev;
	    else if (lev <= 2)
		return 3;
	    else
		return 5;
	    }
	else
	    return lev;
	}
    }
