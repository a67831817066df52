package drum;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

// a MIDlet of its own (Surefire forks a JVM for each test class): the exit ends it
public class DrumExitTest {

	@Test
	public void exitCommandGoesThroughTheEndAdToDestroyed() throws Exception {
		// The @BeforeClass of DrumMidletTest does not run for this class, so the MIDlet is started
		// here.
		DrumMidletTest.start();
		// The exit is taken to be the first command on the drum screen.
		Command exit = ((CommandUI) DrumMidletTest.displayAccess.getCurrentUI().getCommandsUI().elementAt(0)).getCommand();
		assertEquals(Command.EXIT, exit.getCommandType());
		DrumMidletTest.displayAccess.commandAction(exit, DrumMidletTest.displayAccess.getCurrent());
		// The end ad template being set shows the exit went through the end ad.
		assertEquals("staticAd_end.txt", drumMidlet.configHashTable.get("staticAdTemplate"));
		assertNotSame(DrumMidletTest.midletAccess.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
