package de.norlalin.htd.android.lib.abo.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * A view which renders a series of custom graphics to be overlayed on top of an associated preview
 * (i.e., the camera preview). The creator can add graphics objects, update the objects, and remove
 * them, triggering the appropriate drawing and invalidation within the view.<p>
 * <p>
 * Supports scaling and mirroring of the graphics relative the camera's preview properties. The
 * idea is that detection items are expressed in terms of a preview size, but need to be scaled up
 * to the full view size, and also mirrored in the case of the front-facing camera.<p>
 * <p>
 * Associated {@link Graphic} items should use the following methods to convert to view
 * coordinates for the graphics that are drawn: <ol> <li>{@link Graphic#scaleX(float)} and {@link
 * Graphic#scaleY(float)} adjust the size of the supplied value from the preview scale to the view
 * scale.</li> <li>{@link Graphic#translateX(float)} and {@link Graphic#translateY(float)}
 * adjust the coordinate from the preview's coordinate system to the view coordinate system.</li>
 * </ol>
 */

public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
	/**
	 * Guards the graphics set, mFirstGraphic, preview size and facing. onDraw iterates under it,
	 * so add and remove from other threads cannot change the set mid-draw.
	 */
	private final Object mLock = new Object();
	private int mPreviewWidth;
	private float mWidthScaleFactor = 1.0f;
	private int mPreviewHeight;
	private float mHeightScaleFactor = 1.0f;
	private int mFacing = 0;
	/**
	 * A set, so adding the same graphic twice keeps one entry; draw order is not defined.
	 */
	private Set<T> mGraphics = new HashSet<>();

	/**
	 * Creates a graphicOverlay.
	 *
	 * @param context the view context
	 * @param attrs the layout attributes
	 */

	public GraphicOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * An interface representing a graphic. Extend this interface to implement concrete Graphic
	 * objects for adding to a {@link GraphicOverlay}.
	 */
	public abstract static class Graphic {
		private GraphicOverlay mOverlay;

		public Graphic(GraphicOverlay overlay) {
			mOverlay = overlay;
		}

		/**
		 * Draw the graphic on the supplied canvas.  Drawing should use the following methods to
		 * convert to view coordinates for the graphics that are drawn:
		 * <ol>
		 * <li>{@link Graphic#scaleX(float)} and {@link Graphic#scaleY(float)} adjust the size of
		 * the supplied value from the preview scale to the view scale.</li>
		 * <li>{@link Graphic#translateX(float)} and {@link Graphic#translateY(float)} adjust the
		 * coordinate from the preview's coordinate system to the view coordinate system.</li>
		 * </ol>
		 *
		 * @param canvas drawing canvas
		 */
		public abstract void draw(Canvas canvas);

		/**
		 * Adjusts a horizontal value of the supplied value from the preview scale to the view
		 * scale.
		 */
		public float scaleX(float horizontal) {
			// Scale factors come from the last onDraw and stay 1.0 until a preview size has been
			// set and a draw has run.
			return horizontal * mOverlay.mWidthScaleFactor;
		}

		/**
		 * Adjusts a vertical value of the supplied value from the preview scale to the view scale.
		 */
		public float scaleY(float vertical) {
			return vertical * mOverlay.mHeightScaleFactor;
		}

		/**
		 * Adjusts the x coordinate from the preview's coordinate system to the view coordinate
		 * system.
		 */
		public float translateX(float x) {
			// The front camera mirrors horizontally. Example: x = 100 with scale 2.0 on a
			// 1080-wide view gives 1080 - 200 = 880.
			if (mOverlay.mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return mOverlay.getWidth() - scaleX(x);
			} else {
				return scaleX(x);
			}
		}

		/**
		 * Adjusts the y coordinate from the preview's coordinate system to the view coordinate
		 * system.
		 */
		public float translateY(float y) {
			return scaleY(y);
		}

		public void postInvalidate() {
			mOverlay.postInvalidate();
		}
	}

	/**
	 * Removes all graphics from the overlay.
	 */
	public void clear() {
		synchronized(mLock) {
			mGraphics.clear();
			mFirstGraphic = null;
		}
		// Invalidation is posted outside the lock and may be called from any thread.
		postInvalidate();
	}

	/**
	 * Adds a graphic to the overlay.
	 */
	public void add(T graphic) {
		synchronized(mLock) {
			mGraphics.add(graphic);
			if (mFirstGraphic == null) {
				mFirstGraphic = graphic;
			}
		}
		postInvalidate();
	}

	/**
	 * Removes a graphic from the overlay.
	 */
	public void remove(T graphic) {
		synchronized(mLock) {
			mGraphics.remove(graphic);
			// The first-graphic slot is emptied, not handed to another remaining graphic.
			if (mFirstGraphic != null && mFirstGraphic.equals(graphic)) {
				mFirstGraphic = null;
			}
		}
		postInvalidate();
	}

	public List<T> getGraphics() {
		synchronized(mLock) {
			// Returns a copy so callers can iterate without holding the lock.
			return new Vector<>(mGraphics);
		}
	}

	public float getWidthScaleFactor() {
		return mWidthScaleFactor;
	}

	public float getHeightScaleFactor() {
		return mHeightScaleFactor;
	}

	/**
	 * Sets the camera attributes for size and facing direction, which informs how to transform
	 * image coordinates later.
	 */
	public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
		synchronized(mLock) {
			mPreviewWidth = previewWidth;
			mPreviewHeight = previewHeight;
			mFacing = facing;
		}
		postInvalidate();
	}

	/**
	 * Draws the overlay with its associated graphic objects.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		synchronized(mLock) {
			// With no preview size set, the factors keep their previous values. Example: a
			// 1080-wide canvas over a 480-wide preview gives 2.25.
			if ((mPreviewWidth != 0) && (mPreviewHeight != 0)) {
				mWidthScaleFactor = (float) canvas.getWidth() / (float) mPreviewWidth;
				mHeightScaleFactor = (float) canvas.getHeight() / (float) mPreviewHeight;
			}

			for (Graphic graphic : mGraphics) {
				graphic.draw(canvas);
			}
		}
	}

	/**
	 * The first graphic added since the overlay was last cleared.
	 */

	private T mFirstGraphic;

	/**
	 * These static accessors read the fields without taking the lock.
	 */
	public static float getWidthScaleOf(GraphicOverlay graphicOverlay) {
		return graphicOverlay.mWidthScaleFactor;
	}

	public static float getHeightScaleOf(GraphicOverlay graphicOverlay) {
		return graphicOverlay.mHeightScaleFactor;
	}

	public static int getFacing(GraphicOverlay graphicOverlay) {
		return graphicOverlay.mFacing;
	}
}
