// Stand-in for JSR-135's PlayerListener, to compile against: MicroEmulator's MIDP 2.0
// audio subset lacks STOPPED_AT_TIME. At run time the host's own interface serves.
package javax.microedition.media;

/**
 * Unlike JSR-135, lacks CLOSED, ERROR and further event names.
 */
public interface PlayerListener {

	public static final String STARTED = "started";
	public static final String STOPPED = "stopped";
	public static final String STOPPED_AT_TIME = "stoppedAtTime";
	public static final String END_OF_MEDIA = "endOfMedia";

	public void playerUpdate(Player player, String event, Object eventData);
}
