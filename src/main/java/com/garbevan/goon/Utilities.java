package com.garbevan.goon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class Utilities {

	/**
	 * Shows a dialog with one button; when finish is true the button also finishes the activity.
	 */
	public static void ShowDialogNotify(String title, String message, String button, final boolean finish,
			final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(button, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With finish false the tap only closes the dialog, as any AlertDialog button
				// does.
				if (finish) {
					activity.finish();
				}
			}
		});
		builder.create().show();
	}
}
