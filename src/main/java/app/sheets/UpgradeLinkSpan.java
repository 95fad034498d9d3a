/*
 * Clickable text span that opens UpgradeActivity from its EditSheetActivity when tapped, and draws
 * its text with the default link styling plus an underline.
 */
package app.sheets;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evlera.barcode2sheets.premium.UpgradeActivity;
import com.evlera.barcode2sheets.settings.EditSheetActivity;

public final class UpgradeLinkSpan extends ClickableSpan {
    public final EditSheetActivity activity;

    public UpgradeLinkSpan(EditSheetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.startActivity(new Intent(activity, UpgradeActivity.class));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}
