package de.norlalin.htd.android.lib.abo.scanner;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import de.norlalin.htd.android.lib.util.Logger;

import java.io.IOException;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

/**
 * This class takes the responsibility of starting the underling camera.
 * <p/>
 * It's private responsibilities:<br>
 * 1. Holding a surfaceView instance <br>
 * 2. Managing this surfaceview instance according to the current Android lifecycle * <br>
 * 3. Handling initial layout of the firstly inflated surfaceView
 */

public class CameraSourcePreview extends ViewGroup {
	private static final String TAG = "CameraSourcePreview";

	private SurfaceView mSurfaceView;
	private CameraSource mCameraSource;

	private boolean mStartRequested;
	private boolean mSurfaceAvailable;

	private GraphicOverlay mOverlay;
	private Context mContext;

	/**
	 * Default Constructor. Used by the LayoutInflater.
	 */
	public CameraSourcePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mStartRequested = false;
		mSurfaceAvailable = false;

		// Start the surface view
		mSurfaceView = new SurfaceView(context);
		mSurfaceView.getHolder().addCallback(new SurfaceCallback());
		addView(mSurfaceView);
	}

	/**
	 * This method decides the current device orientation.
	 *
	 * @return true if current orientation is PORTRAIT mode, else false.
	 */

	private boolean isPortraitMode() {
		// Orientations other than landscape or portrait are treated as landscape.
		int orientation = mContext.getResources().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return false;
		}
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			return true;
		}

		Logger.d(TAG, "isPortraitMode returning false by default");

		return false;
	}

	/**
	 * Starts the camera once a start was requested and the surface is available.
	 */

	private void startIfReady() throws IOException {
		// Either order works: start() may come before or after surfaceCreated, and whichever
		// arrives second starts the camera. mStartRequested is cleared only after start() returns,
		// so a failed start is retried on the next layout or surface creation.
		if (mStartRequested && mSurfaceAvailable) {
			mCameraSource.start(mSurfaceView.getHolder());
			if (mOverlay != null) {
				Size size = mCameraSource.getPreviewSize();
				// The overlay always gets the short side as width in portrait and the long side in
				// landscape, whatever order the source reports. Example: a 640x480 preview gives
				// the overlay 480x640 in portrait.
				int min = Math.min(size.getWidth(), size.getHeight());
				int max = Math.max(size.getWidth(), size.getHeight());
				if (isPortraitMode()) {
					// Swap width and height sizes when in portrait, since it will be rotated by
					// 90 degrees
					mOverlay.setCameraInfo(min, max, mCameraSource.getCameraFacing());
				} else {
					mOverlay.setCameraInfo(max, min, mCameraSource.getCameraFacing());
				}
				mOverlay.clear();
			}
			mStartRequested = false;
		}
	}

	/**
	 * Lays out the children so that the preview fills the whole view, then tries to start the camera.
	 */

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Used until a camera source with a known preview size exists.
		int width = 320;
		int height = 240;
		if (mCameraSource != null) {
			Size size = mCameraSource.getPreviewSize();
			if (size != null) {
				width = size.getWidth();
				height = size.getHeight();
			}
		}

		// Swap width and height sizes when in portrait, since it will be rotated 90 degrees
		if (isPortraitMode()) {
			int tmp = width;
			width = height;
			height = tmp;
		}

		final int layoutWidth = right - left;
		final int layoutHeight = bottom - top;

		// Scales the preview to fill the view and centers the side that overflows.
		float widthRatio = (float) layoutWidth / (float) width;
		float heightRatio = (float) layoutHeight / (float) height;
		int childWidth = layoutWidth;
		int childHeight = layoutHeight;
		int childXOffset = 0;
		int childYOffset = 0;

		// Scale by the larger ratio so the preview covers the view, then shift the overflowing
		// side by half its excess. Example: view 1080x1920, preview 640x480 turned to 480x640 in
		// portrait. widthRatio is 2.25 and heightRatio is 3.0, so childWidth = 1440, childXOffset
		// = 180, and the child spans -180 to 1260.
		if (widthRatio > heightRatio) {
			childHeight = (int) (height * widthRatio);
			childYOffset = (childHeight - layoutHeight) / 2;
		} else {
			childWidth = (int) (width * heightRatio);
			childXOffset = (childWidth - layoutWidth) / 2;
		}

		for (int i = 0; i < getChildCount(); ++i) {
			getChildAt(i).layout(-childXOffset, -childYOffset, childWidth - childXOffset, childHeight - childYOffset);
		}

		// Layout is a second start trigger. Failures are only logged because onLayout cannot throw
		// checked exceptions.
		try {
			startIfReady();
		} catch (SecurityException se) {
			Logger.e(TAG, "Do not have permission to start the camera", se);
		} catch (IOException e) {
			Logger.e(TAG, "Could not start camera source.", e);
		}
	}

	public void release() {
		if (mCameraSource != null) {
			mCameraSource.release();
			mCameraSource = null;
		}
	}

	/**
	 * A null source stops the current one and drops the reference without releasing it.
	 */
	public void start(CameraSource cameraSource) throws IOException {
		if (cameraSource == null) {
			stop();
		}

		mCameraSource = cameraSource;

		if (mCameraSource != null) {
			mStartRequested = true;
			startIfReady();
		}
	}

	/**
	 * Stops the camera.
	 */

	public void stop() {
		if (mCameraSource != null) {
			mCameraSource.stop();
		}
	}

	/**
	 * Sets the graphicsOverlay and starts the camera.
	 *
	 * @param cameraSource the custom cameraSource to be started.
	 * @param overlay the overlay to draw the results on.
	 * @throws IOException if camera cannot be started for some reason.
	 */

	public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
		mOverlay = overlay;
		start(cameraSource);
	}

	private class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder surface) {
			// Surface creation is the other start trigger.
			mSurfaceAvailable = true;
			try {
				startIfReady();
			} catch (SecurityException se) {
				Logger.e(TAG, "Do not have permission to start the camera", se);
			} catch (IOException e) {
				Logger.e(TAG, "Could not start camera source.", e);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder surface) {
			// The camera is not stopped here; a later start waits for the next surfaceCreated.
			mSurfaceAvailable = false;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}
	}
}
