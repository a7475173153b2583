/*
 * Callback from the frame-name lookup: receives the names, or reports offline.
 */
package selviria.errowsinfotech.pipcameraeffects;

public interface FrameDataLoaded {

	public void onFrameLoaded(String[] names);

	public void isOnline(boolean isAvailable);
}
