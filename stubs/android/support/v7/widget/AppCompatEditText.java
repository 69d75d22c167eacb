// Stand-in for the support library's android.support.v7.widget.AppCompatEditText (appcompat-v7):
// the framework's android.widget.EditText under the support name.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText inflated from layouts; the tinting the support class adds is left to the theme.
 */
public class AppCompatEditText extends EditText {
    public AppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
