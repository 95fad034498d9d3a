/*
 * A plain record of one target sheet: its type, id, name, name format and a lastUsed number, plus
 * a database id. There is an empty constructor for filling the fields through setters and a full
 * one that leaves id at 0.
 */
package com.evlera.barcode2sheets.room.entities;

public class SheetInfo {
    private long id;
    private String sheetType;
    private String sheetId;
    private String sheetName;
    private String sheetNameFormat;
    private long lastUsed;

    public SheetInfo() {
    }

    public long getId() {
        return id;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public String getSheetId() {
        return sheetId;
    }

    public String getSheetName() {
        return sheetName;
    }

    public String getSheetNameFormat() {
        return sheetNameFormat;
    }

    public String getSheetType() {
        return sheetType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public void setSheetNameFormat(String sheetNameFormat) {
        this.sheetNameFormat = sheetNameFormat;
    }

    public void setSheetType(String sheetType) {
        this.sheetType = sheetType;
    }

    /**
     * id is not taken here and stays 0 until setId is called; lastUsed is stored as given, with no
     * check on its unit.
     */
    public SheetInfo(String sheetType, String sheetId, String sheetName, String sheetNameFormat, long lastUsed) {
        this.sheetType = sheetType;
        this.sheetId = sheetId;
        this.sheetName = sheetName;
        this.sheetNameFormat = sheetNameFormat;
        this.lastUsed = lastUsed;
    }
}
