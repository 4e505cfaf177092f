import javax.microedition.lcdui.Graphics;

/**
 * Lifecycle and input contract for one game screen, with its frame timing.
 */
public interface GameScene
{
    public void onShow();
    public void onEnter();
    public void onExit();
    public void onKeyPressed(int keyState, int keyCode);
    public void setSize2(int w, int h);
    public void update2(long now, long elapsedTime);
    public void paint2(Graphics g);
    public int getFrameDelay();
    public int getMaxFrameStep();
    public boolean isAnimated();
    public void onHide();
}
