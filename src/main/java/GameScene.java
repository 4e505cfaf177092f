import javax.microedition.lcdui.Graphics;

/**
 * Lifecycle and input contract for one game screen, with ids for its state and scene.
 */
public interface GameScene
{
    public void reset();
    public void onEnter();
    public void onExit();
    public void onKey(int keyState, int elapsedTime);
    public void onTouch(int x, int y);
    public void update(long now, long elapsedTime);
    public void paint(Graphics g);
    public int getStateId();
    public int getSceneId();
    public boolean isFinished();
    public void dispose();
}
