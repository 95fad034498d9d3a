package com.evlera.barcode2sheets.settings;

/**
 * Final and without members, so it holds and exposes nothing.
 */
public final class SettingsDefaults {
}
