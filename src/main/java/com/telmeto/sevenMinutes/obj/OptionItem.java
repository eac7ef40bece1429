/*
 * Models one row of an options list: a title resource id, an optional icon id, a text value, and
 * flags for a switch, its checked state, selection and expansion.
 */
package com.telmeto.sevenMinutes.obj;

/**
 * The two-argument constructor makes a row without a switch. The three-argument one makes a row
 * with a switch, checked as given.
 */
public class OptionItem {
    private int titleId;
    /**
     * Neither constructor sets the icon id, so it stays 0 until setIconId is called.
     */
    private int iconId;
    private String text="";
    private boolean switchShown = false;
    /**
     * The two-argument form leaves checked at false, so a row without a switch reports unchecked
     * unless it is set later.
     */
    private boolean checked = false;
    /**
     * Both constructors leave selected false; it changes only through setSelected.
     */
    private boolean selected = false;
    private boolean expanded = false;

    public OptionItem(int titleId, String text) {
        setTitleId(titleId);
        setText(text);
        setSwitchShown(false);
        setExpanded(false);
    }

    public OptionItem(int titleId, String text, boolean checked) {
        setTitleId(titleId);
        setText(text);
        setSwitchShown(true);
        setChecked(checked);
        setExpanded(false);
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public String getText() {
        // Returns the string "null" rather than null when setText was given null.
        return ""+text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSwitchShown() {
        return switchShown;
    }

    public void setSwitchShown(boolean switchShown) {
        this.switchShown = switchShown;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
