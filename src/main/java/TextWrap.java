/*
 * Breaks a string into lines that fit a pixel width measured by a TextPainter, and draws a window
 * of those lines. wrap walks tokens delimited by spaces and the break mark, packs them greedily
 * into a StringBuffer and flushes full lines into a Vector. Words too wide for a line go to
 * splitText for character-level cuts. drawLines clamps a scroll index and draws the lines that fit
 * vertically.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextWrap {
	public final static String[] wrap(TextPainter painter, String text, int[] bounds, int attributes) {	
		if (bounds.length < 4 || bounds[2] <= 0) {
			throw new IllegalArgumentException();
		}
		boolean condenseableInit = ((attributes & 1) != 0);
		// Width added for the space between two words on a line; it is the painter's space width
		// reduced by twice its maxWidth field.
		int condensedWidthInit = painter.measureWidth(" ") - painter.maxWidth - painter.maxWidth;
		int lineWidthInit = bounds[2];
		if (bounds.length > 4) {
			// An optional fifth bounds entry is subtracted from the usable width.
			lineWidthInit -= bounds[4];
		}
		int end = -1;
		int start = 0;
		int lineWidth = 0;
		int width = lineWidthInit;
		int textLen = text.length();
		StringBuffer tempString = new StringBuffer();
		Vector dest = new Vector();
		int markIndex;
		while (end < textLen) {
			// 0xAC marks a forced line break
			markIndex = text.indexOf(0xAC, start);
			int spaceIndex = text.indexOf(' ', start);
			// The token ends at whichever of the next space or break mark comes first, or at the
			// end of the text when neither remains.
			end = (markIndex == -1 || (spaceIndex != -1 && markIndex >= spaceIndex)) ? spaceIndex : markIndex;
			end = (end == -1) ? text.length() : end;
			if (start != end) {
				String str = text.substring(start, end);
				int length = painter.measureWidth(str);
				// A first word must be strictly narrower than the line, while a later one may fill
				// it exactly. For example, with width 50, two 20-pixel words fit together only if
				// the separator adds at most 10.
				if ((lineWidth > 0 && (lineWidth + condensedWidthInit) + length <= width) || (lineWidth == 0 && length < width)) {
					if (lineWidth > 0) {
						tempString.append(' ');
						lineWidth += condensedWidthInit;
					}
					tempString.append(str);
					if (end != markIndex) {
						lineWidth += length;
					} else {
						dest.addElement(tempString.toString());
						tempString.setLength(0);
						lineWidth = 0;
					}
				} else {
					if (tempString.length() > 0) {
						dest.addElement(tempString.toString());
					}
					if (length > width) {
						// a single word wider than the line is broken into pieces
						String[] newStrs = splitText(painter, str, width, 0);
						int j = 0;
						while (j < newStrs.length - 1) {
							dest.addElement(newStrs[j]);
							j++;
						}
						str = newStrs[newStrs.length - 1];
						length = painter.measureWidth(str);
					}
					if (end != markIndex) {
						tempString.setLength(0);
						tempString.append(str);
						lineWidth = length;
					} else {
						dest.addElement(str);
						tempString.setLength(0);
						lineWidth = 0;
					}
				}
			} else if (end == markIndex) {
				dest.addElement(tempString.toString());
				tempString.setLength(0);
				lineWidth = 0;
			} else if (end == spaceIndex && lineWidth > 0 && condenseableInit) {
				tempString.append(' ');
				lineWidth += condensedWidthInit;
			}
			start = end + 1;
			// The loop ends once end reaches the text length, so this is the final flush of a
			// partly filled line.
			if (end == textLen && tempString.length() > 0) {
				dest.addElement(tempString.toString());
			}
		}
		String[] strArray = new String[dest.size()];
		dest.copyInto(strArray);
		return strArray;
	}
	private static String[] splitText(TextPainter p, String str, int width, int index) {
		int strlength = 0;
		int i = 0;
		if (str != null && str.length() >= 2 && (strlength = p.measureWidth(str)) > width) {
			// The first guess at the cut is proportional: 10 characters measuring 100 pixels with
			// width 30 give n = 9 * 30 / 100 = 2. The loops below then adjust it one character at
			// a time.
			int n = (str.length() - 1) * width / strlength;
			StringBuffer tok = new StringBuffer(str.substring(0, n));
			StringBuffer remainder = new StringBuffer(str.substring(n));
			strlength = p.measureWidth(tok.toString());
			if (strlength < width) {
				// Grows the piece until it reaches width, then hands the last character back, so
				// the piece ends strictly narrower. The whole string exceeds width, so remainder
				// never empties here.
				while (p.measureWidth(tok.toString()) < width) {
					tok.append(remainder.charAt(0));
					remainder.deleteCharAt(0);
				}
				remainder.insert(0, tok.charAt(tok.length() - 1));
				tok.deleteCharAt(tok.length() - 1);
			} else {
				while (p.measureWidth(tok.toString()) > width) {
					remainder.insert(0, tok.charAt(tok.length() - 1));
					tok.deleteCharAt(tok.length() - 1);
				}
			}
			String remainderStr = remainder.toString();
			strlength = p.measureWidth(remainderStr);
			if (strlength < width) {
				return new String[] {tok.toString(), remainderStr};
			}
			String[] strArray = splitText(p, remainderStr, width, index);
			if (strArray != null) {
				String[] ret = new String[strArray.length + 1];
				ret[0] = tok.toString();
				for (i = 0; i < strArray.length; ++i) {
					ret[i + 1] = strArray[i];
				}
				return ret;
			}
			return new String[] {tok.toString(), remainderStr};
		}
		return new String[] {str};
	}
	public final static int drawLines(Graphics g, TextPainter textPainter, String[] array, int screenTopIndex, int x, int y, int screenWidth, int screenHeight, int align, int lineFlags) {
		if (array == null || array.length <= 0) {
			return -1;
		}
		int screenYOffset = 0;
		int visibleLines = screenHeight / textPainter.lineHeight;
		if (((lineFlags & 1) != 0) && visibleLines * textPainter.lineHeight > screenHeight) {
			--visibleLines;
		}
		// Clamps so the last page is full: 10 lines with 4 visible turn a requested top of 8 into
		// 6. With fewer lines than visible the result goes negative and is raised to 0.
		if (screenTopIndex > array.length - visibleLines) {
			screenTopIndex = array.length - visibleLines;
		}
		if (screenTopIndex < 0) {
			screenTopIndex = 0;
		}
		int gAlign = 0;
		// VCENTER centres and BOTTOM bottom-aligns, measured on the lines actually drawn.
		if ((align & Graphics.VCENTER) != 0) {
			if (array.length <= visibleLines) {
				// Half of the leftover height; for example, height 100, line height 20 and 3 lines
				// give (100 - 60) >> 1 = 20.
				screenYOffset = (screenHeight - (array.length * textPainter.lineHeight)) >> 1;
			} else {
				screenYOffset = (screenHeight - (visibleLines * textPainter.lineHeight)) >> 1;
			}
		} else if ((align & Graphics.BOTTOM) != 0) {
			if (array.length <= visibleLines) {
				screenYOffset = screenHeight - (array.length * textPainter.lineHeight);
			} else {
				screenYOffset = screenHeight - (visibleLines * textPainter.lineHeight);
			}
		}
		if ((align & Graphics.RIGHT) != 0) {
			x += screenWidth - 1;
			gAlign = Graphics.RIGHT | Graphics.TOP;
		} else if ((align & Graphics.HCENTER) != 0) {
			x += screenWidth >> 1;
			gAlign = Graphics.HCENTER | Graphics.TOP;
		} else {
			gAlign = Graphics.LEFT | Graphics.TOP;
		}
		y = y + screenYOffset;
		for (int i = screenTopIndex; i < array.length && i < visibleLines + screenTopIndex; i++) {
			textPainter.drawText(g, array[i], x, y, gAlign, 0);
			y += textPainter.lineHeight;
		}
		// The clamped index is returned so the caller can keep its scroll position in range; the
		// method returns -1 only for a null or empty array.
		return screenTopIndex;
	}
}
