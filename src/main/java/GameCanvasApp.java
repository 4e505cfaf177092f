/*
 * Runs a MIDP game on a full-screen GameCanvas. A single game thread loops over the current
 * GameScene: it updates the scene with a clamped frame time, has the canvas paint it and waits
 * until paint has finished, then swaps in any scene queued by setScene and sleeps out the rest of
 * the frame delay. Key events are folded into the static keyMask, which getKeyStates merges with
 * the hardware state, and are also passed to the scene as game-key bits. Canvas size is cached in
 * static fields that getWidth, getHeight, paint and sizeChanged update; the loop pushes the size
 * to the scene whenever sizeDirty is set. Language names and per-language text are read from
 * /lang.dat, and loadLanguages must run before loadText.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class GameCanvasApp extends GameCanvas implements Runnable
{
	private GameScene nextScene = null;
	public static GameScene currentScene = null;
	public static GameCanvasApp instance = null;
	public static Display display = null;
	public static Thread gameThread = null;
	public static boolean running = false;
	public static String[] langKeys = null;
	public static String[] langNames = null;
	public static String[] langSettingLabels = null;
	public static String[] langSelectLabels = null;
	private static int langOffsets[] = null;
	public static String leftSoftLabel = null;
	public static String rightSoftLabel = null;
	/**
	 * Bits for keys currently held, set by keyPressed and cleared by keyReleased. Game-key bits
	 * sit in the low 16 bits, with 0x2000, 0x4000 and 0x8000 for the codes -6, -7 and -101. Number
	 * keys, star and pound each get one bit from 0x10000 upward: KEY_NUM1 is 0x10000, KEY_NUM9
	 * 0x1000000, KEY_NUM0 0x2000000, pound 0x4000000 and star 0x8000000.
	 */
	public static int keyMask = 0;
	// hardware fire and game keys are dropped; keyMask supplies them instead
	public static int keyFilter = ~( GameCanvas.FIRE_PRESSED |
		GameCanvas.GAME_A_PRESSED |
		GameCanvas.GAME_B_PRESSED |
		GameCanvas.GAME_C_PRESSED |
		GameCanvas.GAME_D_PRESSED );
	private static long lastSecondMillis = 0L;
	public static long lastFrameMillis = 0L;
	/**
	 * The run loop resets this once more than a second has passed since lastSecondMillis, and
	 * paint increments it, so it counts the frames drawn in the current second.
	 */
	private static int frameCount = 0;
	private boolean painting = false;
	private boolean firstPaint = true;
	/**
	 * paintPending marks a paint requested by the run loop, and only then does paint draw the
	 * scene. paintWaiting stays true until paint has run, and painting stays true while the scene
	 * is drawn, so the loop can wait for both.
	 */
	private boolean paintPending = false;
	private boolean paintWaiting = false;
	/**
	 * Set by requestRedraw or by a paint the platform starts itself; it makes the next loop
	 * iteration paint even a non-animated scene.
	 */
	private boolean repaintFlag = false;
	private MIDlet midlet = null;
	public static int canvasWidth = 0;
	public static int canvasHeight = 0;
	public static boolean sizeDirty = true;
	/**
	 * Time the left soft key (-6) was released while the right soft key (-7) was held; a left
	 * press within 150 ms after it is ignored.
	 */
	private long lastBackPressMillis = 0L;

	public GameCanvasApp()
	{
		// Passing false keeps keyPressed and keyReleased events coming, which keyMask depends on.
		super( false );
		instance = this;
		setFullScreenMode( true );
		new SoundManager();
		clearCommands();
	}
	
	/**
	 * Returns the largest width seen so far. A larger platform width replaces the cache and sets
	 * sizeDirty, while a smaller one is ignored; only paint and sizeChanged can shrink the cache.
	 * Example: with 176 cached and the platform reporting 240, this returns 240 and the scene is
	 * resized on the next frame.
	 */
	public final int getWidth()
	{
		int width = super.getWidth();
		if ( width > canvasWidth )
		{
			sizeDirty = true;
			canvasWidth = width;
		}
		return canvasWidth;
	}
	
	/**
	 * Same grow-only caching as getWidth, applied to the height.
	 */
	public final int getHeight()
	{
		int height = super.getHeight();
		if ( height > canvasHeight )
		{
			sizeDirty = true;
			canvasHeight = height;
		}
		return canvasHeight;
	}
	
	/**
	 * The scene is sized before use. With no current scene it is entered at once; otherwise it is
	 * queued, and the run loop switches to it only after the current frame's update and paint,
	 * calling onExit on the old scene before onEnter on the new. A second call before that switch
	 * replaces the queued scene, which is then never entered.
	 */
	public final void setScene( final GameScene scene )
	{
		scene.setSize2( getWidth(), getHeight() );
		if ( currentScene == null )
		{
			currentScene = scene;
			currentScene.onEnter();
			System.gc();
		}
		else
		{
			nextScene = scene;
		}
	}
	
	/**
	 * setScene must have been called first, since currentScene is read here. The game thread is
	 * created only once. A non-animated scene gets one repaint request, which paint turns into
	 * repaintFlag so the loop draws it.
	 */
	public final void start( final MIDlet midlet )
	{
		this.midlet = midlet;
		display = Display.getDisplay( midlet );
		display.setCurrent( this );
		if ( gameThread == null )
		{
			gameThread = new Thread( this );
			gameThread.start();
		}
		if ( !currentScene.isAnimated() )
		{
			repaint();
		}
	}
	
	/**
	 * The file starts with a one-byte language count, then count+1 offsets, then a UTF table of
	 * '}'-separated fields, four per language: key, name, settings label, select label.
	 */
	public final void loadLanguages()
	{
		InputStream is = getClass().getResourceAsStream( "/lang.dat" );
		DataInputStream dis = new DataInputStream( is );
		try
		{
			final int langCount = dis.readByte();

			langKeys = new String[ langCount ];
			langNames = new String[ langCount ];
			langSettingLabels = new String[ langCount ];
			langSelectLabels = new String[ langCount ];
			// One more offset than there are languages; loadText uses entry [language] to find
			// that language's own text block.
			langOffsets = new int[ langCount + 1 ];
			
			// read langOffsets
			for ( int i = 0; i < langOffsets.length; i++ )
				langOffsets[ i ] = dis.readInt();

			// read the language table
			String content = dis.readUTF();

			int begin = 0;
			int end = 0;
			Vector res = new Vector();

			// Each '}' closes a field, and text after the last '}' becomes one more field, so
			// "a}b}c" gives a, b, c and "a}b}" gives a, b.
			while ( end != -1 )
			{
				end = content.indexOf( '}', begin ); // separator to split
				if ( end >= 0 )
				{
					res.addElement( content.substring( begin, end ) );
					begin = end + 1;
				}
			}

			if ( begin != content.length() )
				res.addElement( content.substring( begin, content.length() ) );

			// Fields are taken four at a time, with field i going to language i/4; for example,
			// fields 4 to 7 fill index 1.
			for ( int i = 0; i < res.size(); i += 4 )
			{
				langKeys[ ( i / 4 ) ] = ( String ) res.elementAt( i + 0 );
				langNames[ ( i / 4 ) ] = ( String ) res.elementAt( i + 1 );
				langSettingLabels[ ( i / 4 ) ] = ( String ) res.elementAt( i + 2 );
				langSelectLabels[ ( i / 4 ) ] = ( String ) res.elementAt( i + 3 );
			}
		}
		catch ( IOException ioe )
		{
			// cannot load lang.dat
		}
		finally
		{
			try { dis.close(); } catch ( Exception e ) {}
		}
		System.gc();
	}
	
	/**
	 * Opens /lang.dat again, skips to langOffsets[language] and splits one UTF string on '}' as
	 * loadLanguages does. Returns null if anything fails, since every Throwable is caught; this
	 * includes loadLanguages not having run and a language index out of range.
	 */
	public final String[] loadText( int language )
	{
		String[] readValues = null;
		//#ifdef DEBUG_MODE
		new StringBuffer().append( "BFManager.readText(" ).append( language ).append( "), this language doesn't exist" );
		//#endif
		DataInputStream dis = new DataInputStream( getClass().getResourceAsStream( "/lang.dat" ) );
		try
		{
			StreamUtil.skip( dis, langOffsets[ language ] );

			String content = dis.readUTF();
			int begin = 0;
			int end = 0;
			Vector elements = new Vector();

			while ( end != -1 )
			{
				end = content.indexOf( '}', begin ); // separator to split
				if ( end >= 0 )
				{
					elements.addElement( content.substring( begin, end ) );
					begin = end + 1;
				}
			}
			if ( begin != content.length() )
				elements.addElement( content.substring( begin, content.length() ) );
			// The array has exactly as many entries as fields found.
			readValues = new String[ elements.size() ];
			elements.copyInto( readValues );
		}
		catch ( Throwable e )
		{
			//#ifdef DEBUG_MODE
			new StringBuffer().append( "BFManager.readText(" ).append( language ).append( ")" );
			//#endif
		}
		finally
		{
			try { dis.close(); } catch ( Exception e ) {}
		}
		System.gc();
		return readValues;
	}
	
	public final void run()
	{
		sizeDirty = true;
		running = true;
		while ( running )
		{
			try
			{
				long startTime = System.currentTimeMillis();
				// Update Data
				long frameTime = startTime - lastFrameMillis + 1; 
				long d = frameTime; // record the original frameTime. 
				// A negative step means the clock went back. Example: after a 5000 ms stall with a
				// max step of 100, the scene gets 100 while d stays 5001.
				if ( frameTime > currentScene.getMaxFrameStep() || frameTime < 0 ) 
					frameTime = currentScene.getMaxFrameStep(); // Clamp the step passed first to the scene. 
				lastFrameMillis = startTime;
				// Update FPS Count
				if ( startTime - lastSecondMillis > 1000 )
				{
					frameCount = 0;
					lastSecondMillis = startTime;
				}
				// Size changes reach the scene before its update, and only on the game thread.
				if ( sizeDirty )
				{
					//#ifdef DEBUG_MODE
					new StringBuffer().append( "BFManager: Size Has Changed. New Width = " ).append( getWidth() ) .append( " new Height = " ).append( getHeight() );
					//#endif
					currentScene.setSize2( getWidth(), getHeight() );
					sizeDirty = false;
				}
				
				// Update current scene.
				currentScene.update2( frameTime, d );
				
				// serviceRepaints asks the platform to run paint now. The spin loop then waits
				// until paint has cleared paintWaiting and painting, so update and paint never
				// overlap; the wait also ends when running is cleared.
				if ( currentScene.isAnimated() || repaintFlag )
				{
					repaintFlag = false;
					paintPending = true;
					paintWaiting = true;
					repaint();
					serviceRepaints();
					//Wait for paint() to clear paintWaiting and finish painting.
					while ( ( paintWaiting || painting ) && running )
					{
						Thread.yield(); //Give it a chance to get in
					}
				}
				
				// Scene switches happen here, between frames. A new non-animated scene gets one
				// pending paint so that it is drawn.
				if ( nextScene != null )
				{
					currentScene.onExit();
					nextScene.onEnter();
					currentScene = nextScene;
					nextScene = null;
					System.gc();
					if ( !currentScene.isAnimated() )
					{
						paintPending = true;
						repaint();
					}
					//Give other threads a chance to run
					Thread.yield();
				}
				else
				{
					// Sleeps out the rest of getFrameDelay, measured from the frame start.
					// Example: a delay of 50 with 20 ms of work sleeps 30, while work of 50 ms or
					// more only yields. A scene switch skips the sleep.
					frameTime = System.currentTimeMillis() - startTime;
					if ( frameTime < currentScene.getFrameDelay() )
					{
						long sleepPeriod = currentScene.getFrameDelay() - frameTime;
						try
						{
							Thread.sleep( sleepPeriod );
						}
						catch ( InterruptedException ie )
						{
						}
					}
					else
					{
						Thread.yield();
					}
				}
			}
			catch ( Throwable t )
			{
				// Any error or exception ends the loop rather than being retried.
				running = false;
			}
		}
		// Once the loop ends the shared statics are cleared, leaving currentScene null.
		nextScene = null;
		currentScene = null;
		instance = null;
		gameThread = null;
		System.gc();
		if ( midlet != null )
		{
			( new VSERV_BCI_CLASS_000( midlet ) ).showAtEnd();
		}
	}
	
	/**
	 * Draws only when the run loop set paintPending and no draw is in progress. A paint the
	 * platform starts on its own draws nothing. Instead it takes the clip size as the canvas size,
	 * setting sizeDirty if it differs, and sets repaintFlag so the loop paints on its next
	 * iteration.
	 */
	public final void paint( Graphics graphics )
	{
		if ( paintPending )
		{
			if ( !painting && running )
			{
				painting = true;
				paintPending = false;
				paintWaiting = false;
				
				// The clip covers the cached canvas size so the scene can draw anywhere on it.
				graphics.setClip( 0, 0, canvasWidth, canvasHeight );
				
				// The first draw refreshes the cached size and clears firstPaint only once a scene
				// exists.
				if ( firstPaint )
				{
					getWidth();
					getHeight();
					if ( currentScene != null )
					{
						currentScene.paint2( graphics );
						firstPaint = false;
					}
				}
				else
				{
					currentScene.paint2( graphics );
				}
				frameCount++;
				painting = false;
			}
			else
			{
				// A paint arriving while another is in progress, or after running was cleared,
				// releases the waiting loop without drawing.
				paintWaiting = false;
			}
		}
		else
		{
			// Display hasn't been set up yet or we are still waiting for
			// the serviceRepaints();
			paintWaiting = false;
			
			//cache width and height, (No paint called yet)
			getWidth();
			getHeight();
			
			int clipWidth = graphics.getClipWidth();
			int clipHeight = graphics.getClipHeight();
			
			if ( clipHeight != canvasHeight || clipWidth != canvasWidth )
			{
				canvasHeight = clipHeight;
				canvasWidth = clipWidth;
				sizeDirty = true;
			}
			repaintFlag = true;
		}
	}
	
	public final void requestRedraw()
	{
		repaintFlag = true;
	}
	
	/**
	 * Hardware fire and game-key bits are replaced by keyMask, so callers also see keyMask's
	 * soft-key and number-key bits. Example: holding KEY_NUM5 gives 0x100100, which is fire plus
	 * the NUM5 bit.
	 */
	public final int getKeyStates()
	{
		int keyStates = super.getKeyStates(); 
		return ( keyStates & keyFilter ) | keyMask;
	}
	
	/**
	 * Codes -6, -7, -5 and -101 go straight to the code switch. Other codes are first mapped with
	 * getGameAction, and an invalid code gives action 0. A direction or FIRE is handled by the
	 * action switch and skips the code switch, while action 0 or GAME_A to GAME_D falls through to
	 * the code switch. Either way the scene's onKeyPressed gets the game-key bits and the raw
	 * code.
	 */
	public final void keyPressed( final int code )
	{
		//#ifdef DEBUG_MODE
		new StringBuffer().append( "BFManager.keyPressed, time: " ).append( System.currentTimeMillis() ).append( ": " ).append( code ).append( "" );
		//#endif
		
		boolean ok = true;
		// soft keys and select are never mapped through game actions
		if ( code != -6 && code != -7 && code != -5 && code != -101 )
		{
			int action = 0;
			try
			{
				action = getGameAction( code );
			}
			catch ( IllegalArgumentException iae )
			{
			}
			
			if ( action != 0 && action != Canvas.GAME_A && action != Canvas.GAME_B && action != Canvas.GAME_C && action != Canvas.GAME_D )
			{
				ok = false;
				// number keys also keep their own bit above 0xFFFF in keyMask
				switch ( action )
				{
					// The number-key bit is added only when the code is the usual key for that
					// direction, so a device mapping another key to UP sets only UP_PRESSED.
					// keyReleased makes the same choice, so it clears the same bits.
					case Canvas.UP:
						keyMask |= ( code == Canvas.KEY_NUM2 ) ? 0x20002 : GameCanvas.UP_PRESSED;
						currentScene.onKeyPressed( GameCanvas.UP_PRESSED, code );
						break;
					case Canvas.LEFT:
						keyMask |= ( code == Canvas.KEY_NUM4 ) ? 0x80004 : GameCanvas.LEFT_PRESSED;
						currentScene.onKeyPressed( GameCanvas.LEFT_PRESSED, code );
						break;
					case Canvas.RIGHT:
						keyMask |= ( code == Canvas.KEY_NUM6 ) ? 0x200020 : GameCanvas.RIGHT_PRESSED;
						currentScene.onKeyPressed( GameCanvas.RIGHT_PRESSED, code );
						break;
					case Canvas.DOWN:
						keyMask |= ( code == Canvas.KEY_NUM8 ) ? 0x800040 : GameCanvas.DOWN_PRESSED;
						currentScene.onKeyPressed( GameCanvas.DOWN_PRESSED, code );
						break;
					case Canvas.FIRE:
						keyMask |= ( code == Canvas.KEY_NUM5 ) ? 0x100100 : GameCanvas.FIRE_PRESSED;
						currentScene.onKeyPressed( GameCanvas.FIRE_PRESSED, code );
						break;
					default:
						break;
				}
			}
		}
		
		if ( ok )
		{
			// Number keys reaching here set their own bit plus their direction bits; e.g. KEY_NUM3
			// sets 0x40022, which is the NUM3 bit 0x40000 with UP 0x02 and RIGHT 0x20. Star, 0 and
			// pound set the GAME_A, GAME_B and GAME_C bits that getKeyStates would otherwise
			// filter out of the hardware state.
			switch ( code )
			{
				case -101:
					keyMask |= 0x8000;
					currentScene.onKeyPressed( 0x8000, code );
					break;
				case -7: // Right Soft Key
					keyMask |= 0x4000;
					currentScene.onKeyPressed( 0x4000, code );
					break;
				case -6: // Left Soft Key
				{
					long now = System.currentTimeMillis();
					if ( now - lastBackPressMillis < 150 )
					{
						// ignored right after a left soft release made while the right soft key was held
						break;
					}
					keyMask |= 0x2000;
					currentScene.onKeyPressed( 0x2000, code );
					break;
				}
				case -5:
					keyMask |= GameCanvas.FIRE_PRESSED;
					currentScene.onKeyPressed( GameCanvas.FIRE_PRESSED, code );
					break;
				case Canvas.KEY_POUND:
					keyMask |= 0x4000800;
					currentScene.onKeyPressed( GameCanvas.GAME_C_PRESSED, code );
					break;
				case Canvas.KEY_STAR:
					keyMask |= 0x8000200;
					currentScene.onKeyPressed( GameCanvas.GAME_A_PRESSED, code );
					break;
				case Canvas.KEY_NUM0:
					keyMask |= 0x2000400;
					currentScene.onKeyPressed( GameCanvas.GAME_B_PRESSED, code );
					break;
				case Canvas.KEY_NUM1:
					keyMask |= 0x10006;
					currentScene.onKeyPressed( GameCanvas.UP_PRESSED | GameCanvas.LEFT_PRESSED, code );
					break;
				case Canvas.KEY_NUM2:
					keyMask |= 0x20002;
					currentScene.onKeyPressed( GameCanvas.UP_PRESSED, code );
					break;
				case Canvas.KEY_NUM3:
					keyMask |= 0x40022;
					currentScene.onKeyPressed( GameCanvas.UP_PRESSED | GameCanvas.RIGHT_PRESSED, code );
					break;
				case Canvas.KEY_NUM4:
					keyMask |= 0x80004;
					currentScene.onKeyPressed( GameCanvas.LEFT_PRESSED, code );
					break;
				case Canvas.KEY_NUM5:
					keyMask |= 0x100100;
					currentScene.onKeyPressed( GameCanvas.FIRE_PRESSED, code );
					break;
				case Canvas.KEY_NUM6:
					keyMask |= 0x200020;
					currentScene.onKeyPressed( GameCanvas.RIGHT_PRESSED, code );
					break;
				case Canvas.KEY_NUM7:
					keyMask |= 0x400044;
					currentScene.onKeyPressed( GameCanvas.LEFT_PRESSED | GameCanvas.DOWN_PRESSED, code );
					break;
				case Canvas.KEY_NUM8:
					keyMask |= 0x800040;
					currentScene.onKeyPressed( GameCanvas.DOWN_PRESSED, code );
					break;
				case Canvas.KEY_NUM9:
					keyMask |= 0x1000060;
					currentScene.onKeyPressed( GameCanvas.RIGHT_PRESSED | GameCanvas.DOWN_PRESSED, code );
					break;
				default:
					// Unmapped codes still reach the scene, with no game bits.
					currentScene.onKeyPressed( 0, code );
					break;
			}
		}
		
	}
	
	
	/**
	 * Mirrors keyPressed's routing and clears the same bits, but does not notify the scene.
	 */
	public final void keyReleased( final int code )
	{
		//#ifdef DEBUG_MODE
		new StringBuffer().append( "BFManager.keyReleased, time: " ).append( System.currentTimeMillis() ).append( ": " ).append( code );
		//#endif
		
		boolean ok = true;
		if ( code != -6 && code != -7 && code != -5 && code != -101 )
		{
			int action = 0;
			try
			{
				action = getGameAction( code );
			}
			catch ( IllegalArgumentException iae )
			{ }
			
			if ( action != 0 && action != Canvas.GAME_A && action != Canvas.GAME_B && action != Canvas.GAME_C && action != Canvas.GAME_D )
			{
				ok = false;
				switch ( action )
				{
					case Canvas.UP:
						keyMask &= ( code == Canvas.KEY_NUM2 ) ? ~( 0x20002 ):~( GameCanvas.UP_PRESSED );
						break;
					case Canvas.LEFT:
						keyMask &= ( code == Canvas.KEY_NUM4 ) ? ~( 0x80004 ):~( GameCanvas.LEFT_PRESSED );
						break;
					case Canvas.RIGHT:
						keyMask &= ( code == Canvas.KEY_NUM6 ) ? ~( 0x200020 ):~( GameCanvas.RIGHT_PRESSED );
						break;
					case Canvas.DOWN:
						keyMask &= ( code == Canvas.KEY_NUM8 ) ? ~( 0x800040 ):~( GameCanvas.DOWN_PRESSED );
						break;
					case Canvas.FIRE:
						keyMask &= ( code == Canvas.KEY_NUM5 ) ? ~( 0x100100 ):~( GameCanvas.FIRE_PRESSED );
						break;
					default:
						break;
				}
			}
		}

		if ( ok )
		{
			switch ( code )
			{
				case -101:
					keyMask &= ~( 0x8000 );
					break;
				case -7: // Right Soft Key
					keyMask &= ~( 0x4000 );
					break;
				case -6: // Left Soft Key
					keyMask &= ~( 0x2000 );
					// Recorded so that keyPressed drops the next left soft press that comes within
					// 150 ms.
					if ( ( keyMask & 0x4000 ) != 0 )
						lastBackPressMillis = System.currentTimeMillis();
					break;
				case -5:
					keyMask &= ~( GameCanvas.FIRE_PRESSED );
					break;
				case Canvas.KEY_POUND:
					keyMask &= ~( 0x4000800 );
					break;
				case Canvas.KEY_STAR:
					keyMask &= ~( 0x8000200 );
					break;
				case Canvas.KEY_NUM0:
					keyMask &= ~( 0x2000400 );
					break;
				case Canvas.KEY_NUM1:
					keyMask &= ~( 0x10006 );
					break;
				case Canvas.KEY_NUM2:
					keyMask &= ~( 0x20002 );
					break;
				case Canvas.KEY_NUM3:
					keyMask &= ~( 0x40022 );
					break;
				case Canvas.KEY_NUM4:
					keyMask &= ~( 0x80004 );
					break;
				case Canvas.KEY_NUM5:
					keyMask &= ~( 0x100100 );
					break;
				case Canvas.KEY_NUM6:
					keyMask &= ~( 0x200020 );
					break;
				case Canvas.KEY_NUM7:
					keyMask &= ~( 0x400044 );
					break;
				case Canvas.KEY_NUM8:
					keyMask &= ~( 0x800040 );
					break;
				case Canvas.KEY_NUM9:
					keyMask &= ~( 0x1000060 );
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Labels are only recorded here, not registered with the platform. OK sets the left label and
	 * CANCEL the right; other command types are ignored.
	 */
	public final void addCommand( Command command )
	{
		if ( command.getCommandType() == Command.OK )
		{
			leftSoftLabel = command.getLabel();
		}
		else if ( command.getCommandType() == Command.CANCEL )
		{
			rightSoftLabel = command.getLabel();
		}
	}
	
	public final void removeCommand( Command command )
	{
		// Clears the label for the command's type, whether or not that command set it.
		if ( command.getCommandType() == Command.OK )
		{
			leftSoftLabel = null;
		}
		else if ( command.getCommandType() == Command.CANCEL )
		{
			rightSoftLabel = null;
		}
	}
	
	public static void clearCommands()
	{
		leftSoftLabel = null;
		rightSoftLabel = null;
	}
	
	public final void showNotify()
	{
		// keyMask is reset on show and hide, so no key bit set before the canvas lost visibility
		// stays set afterwards.
		keyMask = 0;
		if ( currentScene != null )
		{
			currentScene.onShow();
			requestRedraw();
		}
	}
	
	public final void hideNotify()
	{
		keyMask = 0;
		if ( currentScene != null )
		{
			currentScene.onHide();
		}
	}
	
	public final void sizeChanged( int w, int h )
	{
		// Unlike getWidth and getHeight, this may shrink the cached size; the loop applies it on
		// its next frame.
		canvasWidth = w;
		canvasHeight = h;
		sizeDirty = true;
	}
}
