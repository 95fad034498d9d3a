/*
 * Handles clicks from the rating dialog by kind. Kind 0 opens the app's store listing, first
 * through the store app's URI scheme and, when no activity handles that, through the store's web
 * page; it then dismisses the dialog. Every other kind only dismisses it.
 */
package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class StoreLinkClickListener implements View.OnClickListener {
    /**
     * 0 opens the listing; any other value just dismisses.
     */
    public final int kind;
    public final RateDialogFragment rateDialog;
    public StoreLinkClickListener(RateDialogFragment rateDialog, int kind) {
        this.kind = kind;
        this.rateDialog = rateDialog;
    }
    @Override
    public final void onClick(View v) {
        switch(this.kind) {
            case 0: {
                RateDialogFragment rateDialog = this.rateDialog;
                // Open the store app, falling back to the web page
                try {
                    Uri parse = Uri.parse("market://details?id=com.evlera.barcode2sheetsv2");
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    // NEW_TASK opens the store as its own task instead of on this app's back
                    // stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    rateDialog.startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    // Reached when no installed app handles the market URI, so a browser opens the
                    // same listing instead. If that also has no handler, the exception propagates
                    // out of onClick.
                    Uri parse = Uri.parse("https://play.google.com/store/apps/details?id=com.evlera.barcode2sheetsv2");
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    rateDialog.startActivity(intent);
                }

                // Runs after either path, so the dialog closes whether the store app or the
                // browser opened.
                rateDialog.dismiss();
                break;
            }
            // Kinds 1 and 2 act the same: the later button and the image button both only close
            // the dialog.
            case 1: {
                rateDialog.dismiss();
                break;
            }
            default: {
                rateDialog.dismiss();
                break;
            }
        }
    }
}
