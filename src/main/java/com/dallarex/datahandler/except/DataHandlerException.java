/*
 * Checked, message-only error raised when logged data cannot be stored or read.
 */
package com.dallarex.datahandler.except;

public class DataHandlerException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DataHandlerException(String message)
	{
		super(message);
	}
}
