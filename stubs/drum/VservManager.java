// Stand-in for the Vserv ad SDK's VservManager: it shows no ad, and does what the SDK
// does once its start or end ad is over.
package drum;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {

	public static boolean startMainApp = false;

	private MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable configHashTable) {
		this.midlet = midlet;
	}

	/**
	 * after the start ad: hands back to the MIDlet's main app
	 */
	public void showAtStart() {
		startMainApp = true;
		((drumMidlet) midlet).constructorMainApp();
		((drumMidlet) midlet).startMainApp();
	}

	/**
	 * after the end ad: the MIDlet is destroyed
	 */
	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
