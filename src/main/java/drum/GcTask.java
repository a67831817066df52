package drum;

public final class GcTask implements Runnable {

	private int delayMs = 1000;

	public GcTask() { }

	public final void run() {

		// Runs until the VM exits; an interrupt only shortens one sleep.
		while( true ) {

			System.gc();

			try { Thread.sleep(this.delayMs); }
			catch( Exception e ) { }

		} // end while()

	} // end run()

} // end class GcTask
