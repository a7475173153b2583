/*
 * Pairs a frame path with a boxed availability flag, which can therefore hold null.
 */
package selviria.errowsinfotech.pipcameraeffects.model;

public class FrameModel {

    public String FramePath;
    public Boolean IsAvailable;

    public FrameModel(String FramePath, Boolean IsAvailable) {
        this.FramePath = FramePath;
        this.IsAvailable = IsAvailable;
    }
}
