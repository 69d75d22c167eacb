/*
 * Builds AlertDialogs in the app's style. One form reports the pressed button by writing
 * BUTTON_POSITIVE or BUTTON_NEGATIVE into arg1 of the caller's Message and sending it to that
 * Message's target. The other form shows a single button that only closes the dialog.
 */
package com.velsavex.corephoto.view;

import android.content.Context;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import app.collage.StyleRes;

import com.crashlytics.android.Crashlytics;

public class ConfirmDialogBuilder extends AlertDialog.Builder {

	/**
	 * Keeps the result from being sent more than once across both buttons; it is set only after a
	 * send succeeds.
	 */
	private boolean handled;

	private Message resultMessage;

	public ConfirmDialogBuilder(Context context, int titleId, int messageId, int negativeMsgId, int positiveMsgId,
			Message msg) {
		super(context, StyleRes.AppCompatAlertDialogStyle);
		setTitle(titleId);
		setMessage(context.getString(messageId));
		setPositiveButton(positiveMsgId, (dialog, which) -> {
			if (!handled) {
				try {
					this.resultMessage.arg1 = AlertDialog.BUTTON_POSITIVE;
					this.resultMessage.sendToTarget();
					ConfirmDialogBuilder.this.handled = true;
				} catch (Exception e) {
					e.printStackTrace();
					Crashlytics.logException(e);
				}
			}
		});

		setNegativeButton(negativeMsgId, (dialog, which) -> {
			if (!handled) {
				try {
					resultMessage.arg1 = AlertDialog.BUTTON_NEGATIVE;
					resultMessage.sendToTarget();
					handled = true;
				} catch (Exception e) {
					e.printStackTrace();
					Crashlytics.logException(e);
				}
			}
		});
		// Assigning this after the listeners are set still works, because they read the field only
		// when clicked.
		resultMessage = msg;
	}

	public ConfirmDialogBuilder(Context context, String title, String message, String positiveText) {
		super(context, StyleRes.AppCompatAlertDialogStyle);
		setTitle(title);
		setMessage(message);
		// A null listener makes the button simply dismiss the dialog.
		setPositiveButton(positiveText, null);
	}

}
