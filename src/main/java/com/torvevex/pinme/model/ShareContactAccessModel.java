/*
 * Mutable bean for one selectable entry in a contact-access list. It holds an id, a name, an int
 * for each of the checked and unchecked states, and two flags.
 */
package com.torvevex.pinme.model;

public class ShareContactAccessModel {
    private String id;
    private String name;
    /**
     * An int is kept for each state; nothing in this class chooses between checkedIcon and
     * uncheckedIcon based on isChecked.
     */
    private int checkedIcon;
    private int uncheckedIcon;
    private boolean isChecked;
    /**
     * Starts true, while isChecked starts false, so a new entry is checkable but unchecked until
     * its setters say otherwise.
     */
    private boolean isCheckable = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCheckedIcon() {
        return checkedIcon;
    }

    public void setCheckedIcon(int checkedIcon) {
        this.checkedIcon = checkedIcon;
    }

    public int getUncheckedIcon() {
        return uncheckedIcon;
    }

    public void setUncheckedIcon(int uncheckedIcon) {
        this.uncheckedIcon = uncheckedIcon;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isCheckable() {
        return isCheckable;
    }

    public void setCheckable(boolean checkable) {
        isCheckable = checkable;
    }
}
