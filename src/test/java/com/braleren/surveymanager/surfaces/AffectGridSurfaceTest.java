/*
 * Exercises the affect grid view under Robolectric: it is laid out at 400 by 300, fed synthetic
 * touch-up events, and checked for whether the last touch fell inside. The instruction grid
 * variant is checked to refuse touches.
 */
package com.braleren.surveymanager.surfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.braleren.surveymanager.data.answers.AffectGridAnswer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AffectGridSurfaceTest
{
	private AffectGridSurface grid;

	@Before
	public void layOut()
	{
		grid = new AffectGridSurface(RuntimeEnvironment.getApplication());
		// Measured and laid out exactly, so getWidth and getHeight return 400 and 300, which the
		// answer below takes as its limits.
		grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 400, 300);
	}

	private boolean touch(float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Only ACTION_UP events are sent; the return value says whether the view consumed the
		// event.
		return grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void touchInsideGivesPixelAnswerWithSizeAsLimits()
	{
		// Before any touch, nothing counts as within bounds.
		assertFalse(grid.touchWithinBounds());
		assertTrue(touch(300, 60));
		assertTrue(grid.touchWithinBounds());

		AffectGridAnswer answer = new AffectGridAnswer("grid", grid.getTouchX(), grid.getTouchY(), grid.getWidth(),
				grid.getHeight());
		assertEquals(300.0, answer.getPositiveNegativeRating(), 0.0);
		assertEquals(60.0, answer.getArousalRating(), 0.0);
		assertEquals(400, answer.getHorizontalMax());
		assertEquals(300, answer.getVerticalMax());
		// x 300 of 400 is right of the middle and y 60 of 300 is in the upper part, so the answer
		// is positive and aroused.
		assertEquals(AffectGridAnswer.QUADRANT_POSITIVE_AROUSED, answer.getAnswerList().get(0));
	}

	@Test
	public void touchOutsideIsNotWithinBoundsAndTheLastTouchCounts()
	{
		// x 410 is past the 400-pixel width and y -5 is above the top, so both are outside; each
		// touch replaces the previous verdict.
		touch(410, 100);
		assertFalse(grid.touchWithinBounds());
		touch(100, 200);
		assertTrue(grid.touchWithinBounds());
		touch(100, -5);
		assertFalse(grid.touchWithinBounds());
	}

	@Test
	public void instructionGridTakesNoTouch()
	{
		InstructionGridSurface instruction = new InstructionGridSurface(RuntimeEnvironment.getApplication());
		instruction.layout(0, 0, 400, 300);
		long now = SystemClock.uptimeMillis();
		// The instruction grid does not consume a touch-down and records no position from it.
		assertFalse(instruction.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		assertFalse(instruction.touchWithinBounds());
	}
}
