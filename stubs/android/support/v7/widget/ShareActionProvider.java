// Stand-in for the support library's android.support.v7.widget.ShareActionProvider (appcompat-v7):
// a share button that hands the share intent to the system chooser.
package android.support.v7.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ActionProvider;
import android.view.View;
import android.widget.ImageButton;

/**
 * Share action of a menu item, created by the framework MenuInflater from the item's
 * android:actionProviderClass. Shown in the bar it is a share button; in the overflow the item
 * itself. Either opens the chooser for the intent last given to setShareIntent (the support class
 * lists the share targets itself).
 */
public class ShareActionProvider extends ActionProvider {
    private final Context context;
    private Intent shareIntent;

    public ShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    public void setShareIntent(Intent shareIntent) {
        this.shareIntent = shareIntent;
    }

    @Override
    public View onCreateActionView() {
        ImageButton button = new ImageButton(context, null, android.R.attr.actionButtonStyle);
        button.setImageResource(android.R.drawable.ic_menu_share);
        button.setOnClickListener(view -> onPerformDefaultAction());
        return button;
    }

    @Override
    public boolean onPerformDefaultAction() {
        if (shareIntent == null) {
            return false;
        }
        Intent chooser = Intent.createChooser(shareIntent, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        return true;
    }
}
