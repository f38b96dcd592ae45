package com.dallarex.sensormanager;

public class ESException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ESException(String message)
	{
		super(message);
	}
}
