/*
 * Builds the about screen in code, with no layout resource: a padded vertical column, centred both
 * ways, of three text lines at 22, 16 and 14 sp for name, version and note.
 */
package app.collage.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.collage.StringIds;

import com.velsavex.corephoto.support.PhotoAppUtils;

/**
 * About screen, opened from the home drawer's info item (route 306): the app name, its version
 * and the developer note, centred on the screen.
 */
public class BaseAboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringIds.menu_about);

        // 24 dp turned into pixels for this screen, e.g. 48 px at density 2.0, so the margin keeps
        // the same physical size across densities.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);

        content.addView(createText(getString(StringIds.app_name), 22));
        content.addView(createText(PhotoAppUtils.getPackageInfo(this).versionName, 16));
        content.addView(createText(getString(StringIds.str_about_developer), 14));
        setContentView(content);
    }

    /**
     * Builds one centred line of text; the size is in sp, so it also grows with the user's
     * font-scale setting.
     */
    private TextView createText(CharSequence text, float sizeSp) {
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setText(text);
        return textView;
    }
}
