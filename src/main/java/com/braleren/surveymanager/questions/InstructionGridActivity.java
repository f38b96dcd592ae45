/*
 * An instruction screen that also keeps a reference to the instruction grid surface in its layout.
 */
package com.braleren.surveymanager.questions;

import android.os.Bundle;

import com.braleren.surveymanager.surfaces.InstructionGridSurface;

/**
 * An instruction shown with the affect grid beside it.
 */
public abstract class InstructionGridActivity extends InstructionActivity
{
	protected InstructionGridSurface surface;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This is fetched after the base onCreate, which has already called personalise, so
		// personalise cannot use surface.
		surface = getGridSurface();
	}

	protected abstract InstructionGridSurface getGridSurface();
}
