package com.telmeto.sevenMinutes.obj;

/**
 * The two-argument constructor makes a disabled, hidden item. The three-argument one makes an
 * enabled item with the given visibility.
 */
public class OptionItem {
    private int index;
    private int order;
    private String text="";
    private boolean enabled = false;
    private boolean visible = false;
    private boolean selected = false;
    private boolean expanded = false;

    public OptionItem(int index, String text) {
        setIndex(index);
        setText(text);
        setEnabled(false);
        setExpanded(false);
    }

    public OptionItem(int index, String text, boolean visible) {
        setIndex(index);
        setText(text);
        setEnabled(true);
        setVisible(visible);
        setExpanded(false);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The "" prefix returns "null" rather than null when text was set to null.
     */
    public String getText() {
        return ""+text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
