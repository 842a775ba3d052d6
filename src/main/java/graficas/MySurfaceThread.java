package graficas;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the graph while running: each pass locks the holder's canvas, draws the view inside
 * synchronized (holder), as onTouchEvent expects, and posts it. A null canvas means the surface is
 * not ready, and that pass is skipped.
 */
public class MySurfaceThread extends Thread {
	private SurfaceHolder myThreadSurfaceHolder;
	private SurfaceViewGrafica myThreadSurfaceView;
	private volatile boolean myThreadRun = false;

	public MySurfaceThread(SurfaceHolder surfaceHolder, SurfaceViewGrafica surfaceView) {
		myThreadSurfaceHolder = surfaceHolder;
		myThreadSurfaceView = surfaceView;
	}

	public void setRunning(boolean b) {
		myThreadRun = b;
	}

	public boolean isRunning() {
		return myThreadRun;
	}

	@Override
	public void run() {
		while (myThreadRun) {
			Canvas c = myThreadSurfaceHolder.lockCanvas();
			if (c != null) {
				try {
					synchronized (myThreadSurfaceHolder) {
						myThreadSurfaceView.onDraw(c);
					}
				} finally {
					myThreadSurfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}
}
