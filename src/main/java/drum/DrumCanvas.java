/*
 * Plays drum sounds from a full-screen pad of seven rectangular regions drawn over a background
 * image. A touch runs pointerPressed, which plays that region's WAV through playSound and stores
 * the point. Paint then overlays a coloured image on the same rectangle until pointerReleased
 * resets pointerX to -1. playSound keeps one Player at a time, and playerUpdate, registered as
 * that player's listener, keeps the playing flag in step with its events.
 */
package drum;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class  DrumCanvas extends Canvas implements PlayerListener {

	private Player player;

	private String mimeType = "audio/x-wav";

	private boolean playing = false;

	private Image backImage;
	private Image yellowImage;
	private Image greenImage;
	private Image violetImage;

	private long memoryUsed = 0;

	/**
	 * -1 means no pointer is down, so paint draws only the background.
	 */
	private int pointerX = -1;
	private int pointerY;

	private InputStream soundStream = null;

	public DrumCanvas() {
		try{
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			// Images load relative to the drumMidlet class; if one fails, the catch prints the
			// trace, that image and any after it stay null, and full-screen mode is not set.
			backImage   = Image.createImage( drumMidlet.class
					.getResourceAsStream("back.jpg") );
			yellowImage   = Image.createImage( drumMidlet.class
					.getResourceAsStream("yellow.png") );
			greenImage   = Image.createImage( drumMidlet.class
					.getResourceAsStream("green.png") );
			violetImage   = Image.createImage( drumMidlet.class
					.getResourceAsStream("violet.png") );
			setFullScreenMode(true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public final void paint(Graphics g) 
	{
		if( memoryUsed == 0 )
			memoryUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
		g.drawImage(backImage ,0,0,Graphics.TOP|Graphics.LEFT);
		g.setColor(255,255,255);

		if(pointerX!=-1){
			
		
		// These rectangles match pointerPressed and do not overlap, so at most one branch draws; a
		// touch at (150,200) fails the six earlier tests and draws greenImage at (70,150).
		if(pointerX<=235 && pointerX>=175 && pointerY>=5 && pointerY<=65){
			g.drawImage(yellowImage ,175,5,Graphics.TOP|Graphics.LEFT);
		}
		else if(pointerX<=235 && pointerX>=175 && pointerY>=335 && pointerY<=395){
			g.drawImage(yellowImage ,175,335,Graphics.TOP|Graphics.LEFT);
		}
		else if(pointerX<=110 && pointerX>=40 && pointerY>=70 && pointerY<=140){
			g.drawImage(violetImage ,40,70,Graphics.TOP|Graphics.LEFT);
		}
		else if(pointerX<=110 && pointerX>=40 && pointerY>=260 && pointerY<=330){
			g.drawImage(violetImage ,40,260,Graphics.TOP|Graphics.LEFT);
		}
		else if(pointerX<=200 && pointerX>=130 && pointerY>=260 && pointerY<=330){
			g.drawImage(violetImage ,130,260,Graphics.TOP|Graphics.LEFT);
		}
		else if(pointerX<=200 && pointerX>=130 && pointerY>=70 && pointerY<=140){
			g.drawImage(violetImage ,130,70,Graphics.TOP|Graphics.LEFT);
		}
		else if(pointerX<=170 && pointerX>=70 && pointerY>=150 && pointerY<=250){
			g.drawImage(greenImage ,70,150,Graphics.TOP|Graphics.LEFT);
		}
		
		}
	}  

	protected final void pointerPressed(int x, int y){
	// Each region is tested separately, but because the rectangles are disjoint a press plays at
	// most one sound; (150,200) plays only Bdrum.wav.
	if(x<=235 && x>=175 && y>=5 && y<=65){
	       playSound("Hhclose.wav");
	}
	if(x<=235 && x>=175 && y>=335 && y<=395){
	       playSound("Hhopen.wav");
	}
	if(x<=110 && x>=40 && y>=70 && y<=140){
	       playSound("Snare.wav");
	}
	if(x<=110 && x>=40 && y>=260 && y<=330){
	       playSound("Tom1.wav");
	}
	if(x<=200 && x>=130 && y>=260 && y<=330){
	       playSound("Tom2.wav");
	} 
	if(x<=200 && x>=130 && y>=70 && y<=140){
	       playSound("Tom3.wav");
	}
	if(x<=170 && x>=70 && y>=150 && y<=250){
	       playSound("Bdrum.wav");
	}
	
	 pointerX = x;
	 pointerY = y;
	 repaint();

	}
	
	protected final void pointerReleased(int x, int y){
	// Restoring the sentinel makes the next paint drop the highlight.
	pointerX = -1;
	repaint();
	}
	private void playSound( String wavPathName ) {

		// stop the current player if it is playing
		if( playing || 
				( (player != null) && 
						(player.getState() == Player.STARTED) ) ) {

			// Checking both the flag and the player's state catches a running player even before
			// its STARTED event arrives; stop errors are ignored.
			try {

				player.stop();

			} catch (MediaException pe) {
			} catch (IllegalStateException ise) { } catch (Exception e) { }

		} 

		try {

			if(player != null) {

				// The old player and its stream are released before a new one is made, so only one
				// player is held across taps.
				player.deallocate();
				player.close();

			}

			if(soundStream != null)
				soundStream.close();

			soundStream = null;

		} catch (Exception e) { }

		soundStream = (getClass().getResourceAsStream( wavPathName ));

		try {

			player = Manager.createPlayer(soundStream, mimeType);
			player.addPlayerListener(this);

		} catch (java.io.IOException ioe) {
		} catch (MediaException me) { }

		try {

			// If start throws, including when no player exists, a non-null player is closed and
			// cleared, so the next call skips stopping and closing it.
			player.start();

		} catch (Exception e) {

			if(player != null) {

				player.close();
				player = null;

			}

		} // end try-catch()

		soundStream = null;

	} // end playSound()

	public final void playerUpdate( final Player player, 
			final String event,
			final Object eventData ) {

		if( event.equals( PlayerListener.STARTED ) )
			playing = true;

		// Any of the three end events clears the flag that playSound reads.
		if( event.equals( PlayerListener.END_OF_MEDIA ) |
				event.equals( PlayerListener.STOPPED ) |
				event.equals( PlayerListener.STOPPED_AT_TIME ) )
			playing = false;

	} // end playerUpdate()
}
