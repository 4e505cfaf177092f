/*
 * Abstract text renderer: subclasses measure and draw strings, while callers read its public
 * metric fields directly.
 */
import javax.microedition.lcdui.Graphics;

public abstract class TextPainter
{
  /**
   * Components step between wrapped lines and size their height by this value.
   */
  public int lineHeight;
  public int ascent;
  public int descent;
  public int maxWidth;
  public int charSpacing;
  public int padding;

  public abstract int measureWidth(String str);
  public abstract boolean drawText(Graphics graphics, String str, int xpos, int ypos, int alignment, int frame);

}   // end class TextPainter
