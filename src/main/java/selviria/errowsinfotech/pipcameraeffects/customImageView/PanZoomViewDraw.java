/*
 * Masks the pan-and-zoom image. The image is drawn into an offscreen layer, then the mask bitmap
 * is composited over it with DST_IN, which keeps the image only where the mask has alpha. Without
 * a mask it draws like its parent.
 */
package selviria.errowsinfotech.pipcameraeffects.customImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * PanZoomView that draws its image only where the mask is opaque. The mask is stretched over the
 * whole view, which the editor sizes to the mask.
 */
public class PanZoomViewDraw extends PanZoomView {

	private Bitmap mask;
	private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public PanZoomViewDraw(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public void setMask(Bitmap mask) {
		this.mask = mask;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mask == null) {
			super.onDraw(canvas);
			return;
		}
		// The layer stops DST_IN from also cutting away what was already drawn behind the view;
		// restoreToCount then blends the masked result onto the canvas.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		canvas.drawBitmap(mask, null, new Rect(0, 0, getWidth(), getHeight()), maskPaint);
		canvas.restoreToCount(layer);
	}
}
