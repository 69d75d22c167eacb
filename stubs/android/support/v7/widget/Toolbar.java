// Stand-in for the support library's android.support.v7.widget.Toolbar (appcompat-v7): the
// framework's android.widget.Toolbar under the support name.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Toolbar used as the support action bar (AppCompatActivity.setSupportActionBar) and inflated from
 * layouts; everything it does is the framework Toolbar's.
 */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
