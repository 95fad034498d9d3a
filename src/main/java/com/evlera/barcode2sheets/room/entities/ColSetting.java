/*
 * Holds the settings of one sheet column: its name, an action code from the ACTION_ constants, a
 * slot, a data format, a default option and value, a required flag, dropdown choices and whether
 * those choices are kept in alphabetical order. newColSetting builds the starting state. Each of
 * the ten fields has a plain getter and setter, and none of them checks the value it is given.
 */
package com.evlera.barcode2sheets.room.entities;

import java.util.ArrayList;
import java.util.List;

public class ColSetting {
    public static final int ACTION_DISABLED = 1;
    public static final int ACTION_USE_DEFAULT = 2;
    public static final int ACTION_TEXT = 3;
    public static final int ACTION_NUMBER = 4;
    public static final int ACTION_DROPDOWN = 5;
    public static final int ACTION_NUMBER_SIGNED_DECIMAL = 6;
    public static final int ACTION_DATE = 7;
    /**
     * The codes are not in numeric order: ACTION_NUMBER_SIGNED_DECIMAL (6) sits at index 4, ahead
     * of ACTION_DROPDOWN (5) at index 5. Look codes up by value, not by arithmetic on an index.
     */
    public static final int[] ACTIONS = new int[] {ACTION_DISABLED, ACTION_USE_DEFAULT, ACTION_TEXT, ACTION_NUMBER,
            ACTION_NUMBER_SIGNED_DECIMAL, ACTION_DROPDOWN, ACTION_DATE};
    /**
     * Seven entries, as many as ACTIONS has, so adding an action means extending both arrays.
     */
    public static final int[] ACTIONS_RES = new int[] {2131886210, 2131886567, 2131886548,
            2131886455, 2131886462, 2131886216, 2131886193};

    private long id;
    private String name;
    private int action;
    private int slot;
    private String dataFormat;
    private String defOption;
    private String defVal;
    private boolean isRequired;
    private List<String> dropdowns;
    private boolean isAlphabeticallyOrdered;

    /**
     * Starts a column as disabled, with an empty name, an empty default value and an empty,
     * growable dropdown list. id and slot stay 0 and dataFormat and defOption stay null, so
     * callers must set them or cope with null.
     */
    public static ColSetting newColSetting() {
        ColSetting item = new ColSetting();
        item.action = ColSetting.ACTION_DISABLED;
        item.name = "";
        item.defVal = "";
        item.isRequired = false;
        item.dropdowns = new ArrayList<>();
        item.isAlphabeticallyOrdered = false;
        return item;
    }

    public int getAction() {
        return action;
    }

    public String getDataFormat() {
        return dataFormat;
    }

    public String getDefOption() {
        return defOption;
    }

    public String getDefVal() {
        return defVal;
    }

    public List<String> getDropdowns() {
        return dropdowns;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSlot() {
        return slot;
    }

    public boolean isAlphabeticallyOrdered() {
        return isAlphabeticallyOrdered;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAlphabeticallyOrdered(boolean alphabeticallyOrdered) {
        isAlphabeticallyOrdered = alphabeticallyOrdered;
    }

    public void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
    }

    public void setDefOption(String defOption) {
        this.defOption = defOption;
    }

    public void setDefVal(String defVal) {
        this.defVal = defVal;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here too; null is
     * accepted.
     */
    public void setDropdowns(List<String> dropdowns) {
        this.dropdowns = dropdowns;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }
}
