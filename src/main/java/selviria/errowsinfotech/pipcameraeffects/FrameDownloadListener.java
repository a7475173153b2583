/*
 * Callbacks for the progress and outcome of a single frame download.
 */
package selviria.errowsinfotech.pipcameraeffects;

public interface FrameDownloadListener {

	public void onDownloadStarted(String fileName);

	public void onDownloadCompleted(String dstPath);

	public void onDownloadInterrupted();

	public void isInternetNotAvailable();

}
