/*
 * Plain container that groups a key-to-value settings map with lists of ColSetting and SheetInfo
 * entries. The no-argument constructor leaves all three fields null for code that fills them in
 * afterwards.
 */
package com.evlera.barcode2sheets.settings;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.SheetInfo;

import java.util.List;
import java.util.Map;

public class SettingsJsonObject {

    public Map<String, ?> settings;
    public List<ColSetting> columns;
    public List<SheetInfo> sheets;

    public SettingsJsonObject() { }

    public SettingsJsonObject(Map<String, ?> settings,
                              List<ColSetting> columns,
                              List<SheetInfo> sheets) {
        this.settings = settings;
        this.columns = columns;
        this.sheets = sheets;
    }
}
