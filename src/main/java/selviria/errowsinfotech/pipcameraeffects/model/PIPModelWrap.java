/*
 * Wraps one PIPModel that the getter returns and the setter replaces.
 */
package selviria.errowsinfotech.pipcameraeffects.model;

public class PIPModelWrap {

    /**
     * Stays null until a PIPModel is assigned.
     */
    public PIPModel frame_0;

    public PIPModel getFrameModel() {
        return frame_0;
    }

    public void setFrameModel(PIPModel obj) {
        this.frame_0 = obj;
    }
}
