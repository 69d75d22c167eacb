/*
 * An EditText that hides the soft keyboard when Back is pressed while it has focus, before the
 * input method sees the key.
 */
package com.velsavex.corephoto.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import app.core.util.Logger;

public class IMEEditText extends AppCompatEditText {

	public IMEEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		Logger.debug("IMEEditText", "onKeyPreIme()");

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}

		// Returning false lets Back continue on to the input method and normal key handling.
		return false;
	}
}
