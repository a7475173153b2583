/*
 * Stores two integer mask coordinates exactly as passed to the constructor.
 */
package selviria.errowsinfotech.pipcameraeffects.model;

public class PIPModel {
    public int mask_x,mask_y;

    public PIPModel(int mask_x, int mask_y) {
        this.mask_x = mask_x;
        this.mask_y = mask_y;
    }
}
