/*
 * Builds and immediately shows alert dialogs with one OK button or two labelled buttons.
 */
package com.dallarex.emotionsense.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds and shows the app's simple alert dialogs. The listener gets the button pressed.
 */
public class AlertDialogFactory
{
	private static final String OK = "OK";

	public static void showSingleButtonAlert(Context context, String title, String message,
			DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// The single button's label is fixed to OK; with a null listener, pressing it just closes
		// the dialog.
		builder.setPositiveButton(OK, listener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public static void showDoubleButtonAlert(Context context, String title, String message,
			String positiveLabel, String negativeLabel, DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveLabel, listener);
		// Both buttons share the listener, which tells them apart by the which argument:
		// DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
		builder.setNegativeButton(negativeLabel, listener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
