/*
 * ImageView that keeps its own Matrix and switches from CENTER_CROP to MATRIX on the first touch.
 * It copies the matrix the crop produced, so the picture doesn't jump. Pinches scale about the
 * gesture's focus point and one-finger moves translate. Both edit the same matrix, which is then
 * applied with setImageMatrix.
 */
package selviria.errowsinfotech.pipcameraeffects.customImageView;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that the user drags with one finger and pinch-zooms with two. The image starts
 * centre-cropped to the view; the first touch carries on from there.
 */
public class PanZoomView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float lastX, lastY;

	public PanZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
						detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		scaleDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// Moves are ignored while a pinch is in progress or with more than one finger down, so a
		// pinch isn't also read as a drag.
		if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			setImageMatrix(matrix);
		}
		// The next move is measured from the finger that stays down.
		int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		// Updated on every event, including ACTION_DOWN, so the first move's delta is measured
		// from where the finger landed.
		lastX = event.getX(index);
		lastY = event.getY(index);
		return true;
	}
}
