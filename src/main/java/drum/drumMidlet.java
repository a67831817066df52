/*
 * Handles the MIDlet lifecycle around the drum canvas. startApp runs the main app once
 * VservManager.startMainApp is set; before that, it builds a configuration table a single time and
 * passes it to VservManager.showAtStart. The main app shows a DrumCanvas with an Exit command and
 * starts a thread running GcTask. Exit clears the display and passes an end configuration to
 * VservManager.showAtEnd.
 */
package drum;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class drumMidlet extends MIDlet implements CommandListener {
	/**
	 * Set by pauseMainApp; startMainApp reads it to choose resuming over creating a new canvas.
	 */
	private boolean paused;
	private Thread gcThread;
	private Command exitCommand = new Command("Exit", Command.EXIT, 0);

	static Hashtable configHashTable;
	static MIDlet vservMidlet;
	static boolean isStartInstanceRunning;
	static boolean isEndInstanceRunning;

	public void startMIDlet() {
		DrumCanvas drumCanvas = new DrumCanvas();
		drumCanvas.addCommand(exitCommand);
		drumCanvas.setCommandListener(this);
		gcThread = new Thread(new GcTask());
		getDisplay().setCurrent(drumCanvas);
		gcThread.start();
	}


	/**
	 * resume the MIDlet
	 */
	public void resumeMIDlet() {

	}

	/**
	 * Called by a system to indicate that a command has been invoked on a particular displayable.
	 * @param command  Command
	 * @param displayable  Displayable
	 */
	public void commandAction(Command command, Displayable displayable) {
		// Compared by identity, so only this instance's Exit command exits.
		if (command == exitCommand) {
			exitMIDlet();
		}
	}

	/**
	 * switches the display of MIDlet.
	 * @param alert  Alert
	 * @param nextDisplayable  Displayable
	 */
	public void switchDisplayable(Alert alert, Displayable nextDisplayable) {

		Display display = getDisplay();
		// A null alert shows nextDisplayable directly; otherwise the alert shows first, followed
		// by nextDisplayable.
		if (alert == null) {
			display.setCurrent(nextDisplayable);
		} else {
			display.setCurrent(alert, nextDisplayable);
		}
	}

	/**
	 * Returns the reference to Display of MIDlet
	 */
	public Display getDisplay() {
		return Display.getDisplay(this);
	}

	/**
	 * exits the MIDlet.
	 */
	public void exitMIDlet() {
		// Null for both takes the direct setCurrent branch with a null displayable; destroyApp,
		// called next, has an empty body.
		switchDisplayable(null, null);
		gcThread.interrupt();
		this.destroyApp(true);

		vservMidlet = this;

		// Only the first exit builds and shows the end configuration, because the flag is never
		// reset in this class.
		if (isEndInstanceRunning) {
			return;
		} else {
			isEndInstanceRunning = true;
		}
		configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure", "false");
		configHashTable.put("zoneId", "YOUR_ZONE_ID");
		configHashTable.put("viewMandatory", "true");
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("staticAdPosition", "0");
		configHashTable.put("staticAdTemplate", "staticAd_end.txt");
		
		configHashTable.put("showAds", "true");
		
		VservManager vservManager = new VservManager(vservMidlet, configHashTable);
		vservManager.showAtEnd();
	}

	public void startMainApp() {

		// After a pause, resumeMIDlet runs instead, and its body is empty, so the existing canvas
		// and thread are kept.
		if (paused)
			resumeMIDlet();
		else
			startMIDlet();
		paused = false;
	}

	public void pauseMainApp() {

		paused = true;
	}


	public void destroyApp(boolean unconditional) {

	}

	public void pauseApp() {
		// Pause requests are ignored until the main app may run.
		if (!VservManager.startMainApp) {
			return;
		}
		pauseMainApp();
	}

	protected void startApp() {
		if (VservManager.startMainApp) { 
			startMainApp(); 
			return;
		} else { 
			// A repeated startApp before the flag is set returns here rather than building a
			// second table.
			if (isStartInstanceRunning) {
				return;
			} else {
				isStartInstanceRunning = true;
			}
			configHashTable = new Hashtable();
			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("staticAdTemplate", "staticAd_start.txt");
			configHashTable.put("zoneId", "YOUR_ZONE_ID");
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("staticAdPosition", "0");
			configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
			configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("showAds", "true");
			
			VservManager vservManager = new VservManager(this, configHashTable);
			vservManager.showAtStart();
		} 
	}

	public void constructorMainApp() {

		paused = false;
	}
}
