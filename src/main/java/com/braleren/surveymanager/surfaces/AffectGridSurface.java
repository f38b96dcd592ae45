/*
 * A SurfaceView that draws the affect grid and records touches. Drawing happens on the UI thread,
 * through doDraw, whenever the surface is created or resized and after every touch event. touched,
 * touchX and touchY are the only answer state, read by the question screen when the answer is
 * submitted.
 */
package com.braleren.surveymanager.surfaces;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The affect grid: a square grid with a horizontal (unpleasant to pleasant) and a vertical
 * (aroused at the top, sleepy at the bottom) axis through its centre. It takes one touch, drawn as a
 * dot; a later touch moves the dot. The touch is kept in pixels of this surface, whose width and
 * height are the limits of the answer.
 */
public class AffectGridSurface extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Nine cells per side give eight interior lines in each direction.
	 */
	private static final int GRID_CELLS = 9;
	private static final float DOT_RADIUS = 20;

	protected SurfaceHolder surfaceHolder;
	protected Paint white_thick_paint;
	protected Paint grid_paint;
	protected Paint dot_paint;

	private boolean touched = false;
	private float touchX;
	private float touchY;

	public AffectGridSurface(Context context)
	{
		super(context);
		init();
	}

	public AffectGridSurface(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public AffectGridSurface(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		surfaceHolder = getHolder();
		// Registering as the holder's callback lets the grid be drawn as soon as the surface
		// exists.
		surfaceHolder.addCallback(this);

		white_thick_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		white_thick_paint.setColor(Color.WHITE);
		white_thick_paint.setStrokeWidth(6);
		white_thick_paint.setTextSize(40);
		white_thick_paint.setTextAlign(Paint.Align.CENTER);

		grid_paint = new Paint();
		grid_paint.setColor(Color.GRAY);
		grid_paint.setStrokeWidth(2);

		dot_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dot_paint.setColor(Color.YELLOW);
		dot_paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Records the touch (down, move or up) as the one answer and redraws.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Every event overwrites the point, so a drag ends wherever the finger lifts. A drag that
		// leaves the view can give coordinates outside it, which touchWithinBounds checks.
		touchX = event.getX();
		touchY = event.getY();
		touched = true;
		doDraw();
		return true;
	}

	/**
	 * @return true once the grid has been touched at a point inside its bounds.
	 */
	public boolean touchWithinBounds()
	{
		return touched && touchX >= 0 && touchX <= getWidth() && touchY >= 0 && touchY <= getHeight();
	}

	public float getTouchX()
	{
		return touchX;
	}

	public float getTouchY()
	{
		return touchY;
	}

	/**
	 * Draws the grid and the touch; does nothing while the surface is not ready.
	 */
	public void doDraw()
	{
		// lockCanvas returns null while the surface does not exist, for example before
		// surfaceCreated, so a touch at that time only updates the stored point.
		final Canvas c = surfaceHolder.lockCanvas();
		if (c != null)
		{
			drawBackground(c);
			if (touched)
			{
				c.drawCircle(touchX, touchY, DOT_RADIUS, dot_paint);
			}
			surfaceHolder.unlockCanvasAndPost(c);
		}
	}

	/**
	 * Dark background, the grid lines and the two axes.
	 */
	protected void drawBackground(Canvas c)
	{
		int width = c.getWidth();
		int height = c.getHeight();
		c.drawColor(Color.DKGRAY);
		for (int i = 1; i < GRID_CELLS; i++)
		{
			// The float division spaces the lines evenly. A width of 900 puts lines at 100, 200,
			// up to 800.
			float x = width * i / (float) GRID_CELLS;
			float y = height * i / (float) GRID_CELLS;
			c.drawLine(x, 0, x, height, grid_paint);
			c.drawLine(0, y, width, y, grid_paint);
		}
		// The two thick lines are the axes, crossing at the centre of the canvas.
		c.drawLine(width / 2f, 0, width / 2f, height, white_thick_paint);
		c.drawLine(0, height / 2f, width, height / 2f, white_thick_paint);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		doDraw();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		// Redrawing on every change keeps the dot after a resize or after the surface is
		// recreated.
		doDraw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
}
