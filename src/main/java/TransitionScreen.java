import javax.microedition.lcdui.Graphics;

/**
* A GameScene that provides transition effects and all
* boiler-plate code to run them.
*/ 

public abstract class TransitionScreen extends ItemContainer implements GameScene
{
	// STATIC CLASS MEMBERS ----
	public static TransitionScreen current = null;
	public static TransitionScreen next    = null;
	public static TransitionScreen transitionTarget = null;
  
  public static int transitionFlags = 0;              // flag 2 skips the transition effect
	
	// instance data
	public long startTime = 0, elapsed = 0;  // for calculating the duration of transition
	// 0 running, 1 showing, 2 hiding, 3 starting, 4 switching to the next screen
	public int state = 0;
	
	public int progress = 0;
  public int[] queuedEvents = new int[5]; 
  public int[] queuedArgs   = new int[5]; 
	public int queueSize = -1;
	public boolean queueLocked = false;
	
	/**
	 * With no current screen the scene shows at once; otherwise the current one hides first and
	 * update2 switches to next when hiding ends.
	 */
	public static final void show( TransitionScreen scene, int flags )
	{
		// no scene? nothing to show
		if( scene == null )
			return;
    
		// no current screen? show this one right away
		if( current == null )
		{
			current = scene;
      transitionFlags = flags;
			current.setState( 3 );
			GameCanvasApp.instance.setScene( current );
			return;
		}

		next = scene;
    transitionFlags = flags;
		
		// the current screen starts hiding, then the next one follows
		current.setState( 2 );
	} // end method show


	public abstract int getDuration();

	/// ctor(2)
	public TransitionScreen( int actionId, int actionParam )
	{
	  super( actionId, actionParam );
	  enabled = true;
	  setFocused( true );
  } // end constructor
  
	/// switches the transition state
	public final void setState( int s )
	{
		// States: 0 running, 1 showing, 2 hiding, 3 starting, 4 switching; other values are stored
		// without a redraw.
		state = s;
		
		switch( state )
		{
			case 0:
			break;
			case 3:
				setMode( 3 );
				// fall through
			case 1:
			{
			  // Flag 2 skips the effect: showing goes straight to running, hiding straight to
			  // switching.
			  if( ( transitionFlags & 2 ) != 0 )
			  { state = 0; return; }
			  
        startTime = System.currentTimeMillis();
				elapsed = 0;
				progress = 100;
			}
			break;
			case 2:
			{
			  if( ( transitionFlags & 2 ) != 0 )
			  { state = 4; return; }

        startTime = System.currentTimeMillis();
				elapsed = 0;				
				progress = 0;
			}
			break;
			default:
				return;
		} // end switch states
		setMode( 3 );
	} // end method setState

	/// helper function for queueing events for later handling when the transition is done
	public final void queueEvent( int keys, int repeated )
	{
		// Holds at most five keys; keys arriving while full or locked are dropped.
		if( queueLocked )
			return;
		
		queueLocked = true;
		if( queueSize + 1 < 5 )
		{
			queuedEvents[queueSize + 1] = keys;
			queuedArgs  [queueSize + 1] = repeated;
			queueSize++;
		}
		queueLocked = false;
	} // end method queueEvent
  
  public final void update2( long deltaTime, long currentTime )
  {
    if( state == 0 )
    {
      // replay the keys queued during the transition
      if( queueSize != -1 )
			{
				// Keys queued during a transition are replayed once the screen is running.
				for( int idx = 0; idx <= queueSize; idx++ )
				{ handleKey( queuedEvents[idx], queuedArgs[idx] ); }
			  queueSize = -1;
      }
      
      // forward the event to all derived screens
      update( deltaTime, currentTime );
    }
		// if the screen is starting
		else
		if( state == 3 )
		{
			transitionTarget = null;
			// begin transition scrolling into the screen
			setState( 1 );
		}
		// if the screen is in showing transition	mode
		else
		if( state == 1 )
		{
			// The first frame sets elapsed to startTime, so progress starts from zero elapsed
			// time.
			if( elapsed == 0 )
			{ elapsed = startTime; }
			else
			{ elapsed += deltaTime; }
			// Progress counts down from 100 to 0 while showing; e.g. a 500 ms duration at 250 ms
			// gives 50. The 0 frame is kept once, and running starts when it drops below 0.
			int diff = 100 - (int)( ( ( elapsed - startTime ) * 100 ) / getDuration() );

			if( progress > 0 && diff <= 0 )
			{ progress = 0; }
			else
			{ progress = diff; }

			// is transition done?
			if( progress < 0 )
			{
			  setState( 0 );
      }
			else
			{
				// Keys queued during the effect are dropped, so only those after it ends are
				// replayed.
				queueSize = -1;
				update( deltaTime, currentTime );	      
	    }
			
		} // end if state = showing
		else
		if( state == 2 )
		{
			// what is the time elapsed
			if( elapsed == 0 )
			{ elapsed = startTime; }
			else
			{ elapsed += deltaTime; }
			// Progress counts up from 0 to 100 while hiding; switching happens when it goes past
			// 100.
			int diff = (int)( ( ( elapsed - startTime ) * 100 ) / getDuration() );

			if( progress < 100 && diff >= 100 )
			{ progress = 100; }
			else
			{ progress = diff; }

			// time for next transition
			if( progress > 100 )
			{
			  setState( 4 );
      }
			else
			{
				queueSize = -1;
				update( deltaTime, currentTime );	      
	    }
		} // end if state = hiding
		else
		// if target screen switching is requested
		if( state == 4 )
		{
			// The old screen is set to starting so it plays its show effect if it is shown again.
			current.state = 3;
			current = next;
			current.setState( 3 );
			GameCanvasApp.instance.setScene( current );
			
			System.gc();
		} // end if state = switching
		
		// ask the app to redraw if this section needs one
		if( mode != 0 )
		{ GameCanvasApp.instance.requestRedraw(); }
  }
  
  public final void setSize2( int w, int h )
  {
    if( bounds.width != w || bounds.height != h )
    {
      layout( w, h );
      if( mode != 0 )
        GameCanvasApp.instance.requestRedraw();
    }
  } // end method setSize2( 2)	
  
  public final void paint2( Graphics g )
  {
    paint( g );
    setMode( 0 );
  } // end method paint2( 1 )
  
	public final void requestRepaint()
	{
	  setMode( 3 );
	} // end method requestRepaint(0)
  
  /**
   * Empty; transitions are handled by state instead.
   */
  public final void onHide(){}
  
  public final void onShow()
  {
    setMode( 3 );
  } // end method onShow(0)
  
  public final void onEnter()
  {
    setMode( 3 );
  } // end method onEnter(0)
  
  public final void onExit(){}
  
  /// keys go to the screen while it runs and wait in the queue during a transition
  public final void onKeyPressed( int keyState, int keyCode )
  {
    if( state == 0 )
    {
      handleKey( keyState, keyCode );
      setMode( 3 );
    }
    else
    { queueEvent( keyState, keyCode ); }
  } // end method onKeyPressed( 2 )
  
  /// the scene is animated while a transition runs
  public final boolean isAnimated()
  {
    return state != 0;
  } // end method isAnimated(0)
  
  public final int getFrameDelay()
  {
    return 40;
  } // end method getFrameDelay(0)
  
  public final int getMaxFrameStep()
  {
    return 100;
  } // end method getMaxFrameStep(0)
} // end class TransitionScreen
