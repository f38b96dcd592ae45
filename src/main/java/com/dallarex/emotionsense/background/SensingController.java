/*
 * Holds no state and does nothing; its constructor is empty.
 */
package com.dallarex.emotionsense.background;

public class SensingController
{
	public SensingController()
	{
	}
}
