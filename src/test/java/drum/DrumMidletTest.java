/*
 * Runs the drum MIDlet in a headless MicroEmulator and checks what its canvas paints and what
 * reaches the speaker file. start boots the emulator and waits for the DrumCanvas. The helpers
 * inject pointer events, then call settle so the event thread has handled them before anything is
 * asserted. heard waits for the speaker file to stop growing, and pixel repaints the canvas into a
 * 240x400 image to read one colour. All tests share the one MIDlet through the static accessors.
 */
package drum;

import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// The MIDlet as MicroEmulator starts it; the sounds reach stubs/asound.conf's speaker file.
public class DrumMidletTest {

	/**
	 * Deleted before each tap so that heard measures only that tap's sound.
	 */
	static final File speaker = new File("target/speaker.raw");
	/**
	 * Plain 24-bit RGB values, matching pixel's result once alpha is masked off.
	 */
	static final int BACK = 0x000000, YELLOW = 0xFFFF00, VIOLET = 0x8000FF, GREEN = 0x00FF00;

	static MIDletAccess midletAccess;
	static DisplayAccess displayAccess;

	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[] { "--appclassloader", "system", "drum.drumMidlet" });
		midletAccess = MIDletBridge.getMIDletAccess();
		displayAccess = midletAccess.getDisplayAccess();
		// Polls for up to 100 × 50 ms = 5 s while the stubbed start ad hands over to the canvas.
		for (int i = 0; i < 100 && !(displayAccess.getCurrent() instanceof DrumCanvas); i++)
			Thread.sleep(50);
	}

	// waits until the host's event thread has handled the events queued so far
	static void settle() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs only after the events queued before it. Await's result is ignored, so
		// a timeout simply lets the test go on.
		Display.getDisplay(midletAccess.midlet).callSerially(done::countDown);
		done.await(5, TimeUnit.SECONDS);
	}

	static void tap(int x, int y) throws Exception {
		speaker.delete();
		displayAccess.pointerPressed(x, y);
		settle();
	}

	static void release(int x, int y) throws Exception {
		displayAccess.pointerReleased(x, y);
		settle();
	}

	// bytes the speaker got once the sound is over: 16-bit samples at 8 kHz
	static long heard() throws Exception {
		long size = -1;
		// Stops once two readings 100 ms apart agree on a size above zero, after at most 3 s. With
		// no sound the file stays empty and this returns 0. For example, 4800 bytes are 2400
		// samples, or 0.3 s.
		for (int i = 0; i < 30 && (size <= 0 || size != speaker.length()); i++) {
			size = speaker.length();
			Thread.sleep(100);
		}
		return speaker.length();
	}

	static int pixel(int x, int y) {
		Image image = Image.createImage(240, 400);
		((DrumCanvas) displayAccess.getCurrent()).paint(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so the value compares equal to the RGB constants.
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void startShowsTheDrumScreenAfterTheAd() {
		assertTrue(VservManager.startMainApp);
		assertTrue(displayAccess.getCurrent() instanceof DrumCanvas);
		assertEquals(BACK, pixel(120, 200));
	}

	@Test
	public void tapPlaysAndLightsThePadUntilRelease() throws Exception {
		tap(75, 105);
		assertEquals(VIOLET, pixel(75, 105));
		assertEquals(4800, heard());
		release(75, 105);
		assertEquals(BACK, pixel(75, 105));
	}

	@Test
	public void eachPadHasItsOwnSoundAndImageAndOnlyPadsDo() throws Exception {
		// pad's top left corner, colour, bytes of its sound
		int[][] pads = { { 175, 5, YELLOW, 1600 }, { 175, 335, YELLOW, 3200 }, { 40, 70, VIOLET, 4800 },
				{ 40, 260, VIOLET, 6400 }, { 130, 260, VIOLET, 8000 }, { 130, 70, VIOLET, 9600 }, { 70, 150, GREEN, 11200 } };
		for (int[] pad : pads) {
			tap(pad[0], pad[1]);
			assertEquals(pad[2], pixel(pad[0], pad[1]));
			// The pixel just left of the corner must be background, which pins the pad's left
			// edge.
			assertEquals(BACK, pixel(pad[0] - 1, pad[1]));
			assertEquals(pad[3], heard());
			release(pad[0], pad[1]);
		}
		// A point outside every pad gets no highlight and no sound.
		tap(120, 30);
		assertEquals(BACK, pixel(120, 30));
		assertEquals(0, heard());
		release(120, 30);
	}

	@Test
	public void tapWhileASoundPlaysReplacesIt() throws Exception {
		tap(120, 200);
		displayAccess.pointerPressed(200, 30);
		settle();
		// Only the second pad's 1600 bytes are heard, and the first pad is dark again.
		assertEquals(1600, heard());
		assertEquals(BACK, pixel(120, 200));
		release(200, 30);
		// a started report that comes after the sound is over, with no stop to follow
		((DrumCanvas) displayAccess.getCurrent()).playerUpdate(null, PlayerListener.STARTED, null);
		tap(75, 105);
		assertEquals(4800, heard());
		release(75, 105);
	}

	@Test
	public void pauseAndResumeKeepTheDrumScreenPlaying() throws Exception {
		// Kept so the test can check that resuming shows the same canvas object, not a new one.
		Object canvas = displayAccess.getCurrent();
		midletAccess.pauseApp();
		midletAccess.startApp();
		settle();
		assertSame(canvas, displayAccess.getCurrent());
		tap(75, 105);
		assertEquals(4800, heard());
		release(75, 105);
	}
}
