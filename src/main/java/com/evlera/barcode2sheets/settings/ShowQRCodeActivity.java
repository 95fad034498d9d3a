/*
 * Shows a sheet's URL and name as text and as QR codes, both read from the launching intent.
 * onCreate applies the stored language before setting the title and layout, rejects a missing
 * extra, and fills the two text views. It then encodes each string in its own try, so a failure on
 * one still shows the other. The up button just finishes the activity.
 */
package com.evlera.barcode2sheets.settings;

import app.util.EdgeToEdgeUtils;
import app.util.PreferenceUtils;
import app.util.QrBitmapEncoder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evlera.barcode2sheets.R;
import com.google.zxing.WriterException;

public class ShowQRCodeActivity extends AppCompatActivity {

  private static final String TAG = "ShowQRCodeActivity";

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PreferenceUtils.applyLanguage(this);
    setTitle(R.string.title_show_qr_code);
    setContentView(R.layout.activity_show_qr_code);
    EdgeToEdgeUtils.enableEdgeToEdge(this);

    // Get extras
    Intent intent = getIntent();
    // The URL travels under the KEY_SHEET_ID key; a launch without either extra fails with
    // IllegalArgumentException instead of showing blank fields.
    String sheetUrl = intent.getStringExtra("KEY_SHEET_ID");
    if (sheetUrl == null) {
      throw new IllegalArgumentException("sheetUrl must not be null");
    }
    String sheetName = intent.getStringExtra("KEY_SHEET_NAME");
    if (sheetName == null) {
      throw new IllegalArgumentException("sheetName must not be null");
    }
    // Set URL and Name
    TextView urlView = findViewById(R.id.sheet_url);
    urlView.setText(sheetUrl);
    TextView nameView = findViewById(R.id.sheet_name);
    nameView.setText(sheetName);
    // QR Codes
    ImageView urlCodeView = findViewById(R.id.qr_code_url);
    ImageView nameCodeView = findViewById(R.id.qr_code_name);
    Bitmap bitmap;
    try {
      bitmap = QrBitmapEncoder.encodeQrBitmap(sheetUrl);
      urlCodeView.setImageBitmap(bitmap);
    } catch (WriterException e) {
      // On failure the image view shows no code and the error is only logged.
      Log.e(TAG, "Generate Sheet URL QR code error", e);
    }
    try {
      bitmap = QrBitmapEncoder.encodeQrBitmap(sheetName);
      nameCodeView.setImageBitmap(bitmap);
    } catch (WriterException e) {
      Log.e(TAG, "Generate Sheet Name QR code error", e);
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    // Returning false leaves any other menu item to other handlers.
    return false;
  }

}
