/*
 * Draws the affect grid exactly as AffectGridSurface does while ignoring touch.
 */
package com.braleren.surveymanager.surfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The affect grid shown beside an instruction: it is drawn as the question's grid is, and takes no
 * touch.
 */
public class InstructionGridSurface extends AffectGridSurface
{
	public InstructionGridSurface(Context context)
	{
		super(context);
	}

	public InstructionGridSurface(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public InstructionGridSurface(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Returns false without calling super, so the parent's touch handling never runs and the event
	 * stays unconsumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return false;
	}
}
