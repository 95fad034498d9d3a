/*
 * Holds one set of text-style options; the copy constructor copies all nine fields and shares the
 * same Palette object instead of duplicating it.
 */
package app.settings;

import style.Palette;

public final class AppSettings {

	public boolean isEnabled;

	public int colorMode;

	public Palette palette;

	public boolean isBold;

	public int textSize;

	public boolean isItalic;
  public boolean isUnderlined;
	public int alignment;
	public int gravity;

	public AppSettings() {
	}

	public AppSettings(AppSettings toCopy) {
		isEnabled = toCopy.isEnabled;
		colorMode = toCopy.colorMode;
		isBold = toCopy.isBold;
		textSize = toCopy.textSize;
		palette = toCopy.palette;
		isItalic = toCopy.isItalic;
		isUnderlined = toCopy.isUnderlined;
		alignment = toCopy.alignment;
		gravity = toCopy.gravity;
	}
}
