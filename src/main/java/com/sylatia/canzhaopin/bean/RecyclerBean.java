/*
 * Mutable tree node holding display text, two flags, a level and a list of child nodes. Setters
 * return this, so a node can be built in one chain, e.g. new
 * RecyclerBean().setName(n).setLevel(1).setChecked(true). Children are only appended through
 * addChildren. getChildren hands out the live list, so changes made through it alter the node.
 */
package com.sylatia.canzhaopin.bean;

import java.util.ArrayList;
import java.util.List;

public class RecyclerBean {

    private String name;
    /**
     * Starts as an empty list, never null, so addChildren and getChildren work on a fresh node
     * without setup.
     */
    private List<RecyclerBean> children = new ArrayList<>();
    /**
     * Stored as given; nothing here checks it against the node's actual depth in the children
     * tree.
     */
    private int level;
    /**
     * checked and selected are independent flags; no setter changes the other one or passes the
     * value on to children.
     */
    private boolean checked;
    private boolean selected;
    private String code;
    private String description;

    private String hint;
    private String label;
    private String icon;
    private String url;



    public String getCode() {
        return code;
    }

    public RecyclerBean setCode(String code) {
        this.code = code;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public RecyclerBean setDescription(String description) {
        this.description = description;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public RecyclerBean setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public RecyclerBean setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public RecyclerBean setLevel(int level) {
        this.level = level;
        return this;
    }

    public String getName() {
        return name;
    }

    public RecyclerBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public RecyclerBean setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public RecyclerBean setUrl(String url) {
        this.url = url;
        return this;
    }



    public String getHint() {
        return hint;
    }

    public RecyclerBean setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public RecyclerBean setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Appends after the existing children in order and keeps duplicates; a null argument makes
     * addAll throw NullPointerException.
     */
    public RecyclerBean addChildren(List<RecyclerBean> newChildren) {
        children.addAll(newChildren);
        return this;
    }

    /**
     * Returns the backing list itself, so callers that add to it or clear it change this node's
     * children.
     */
    public List<RecyclerBean> getChildren() {
        return children;
    }
}
