package com.zallalio.fbagame.view.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a tree list. A node is the child of the node whose id equals its parentId; data is
 * the item the row shows, if any.
 */
public class TreeNode {

    private final Object id;
    private final Object parentId;
    private final String name;
    private Object data;
    private boolean expanded = false;
    private int icon = -1;
    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList<>();

    public TreeNode(Object id, Object parentId, String name) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    public TreeNode(Object id, Object parentId, String name, Object data) {
        this(id, parentId, name);
        this.data = data;
    }

    public Object getId() {
        return id;
    }

    public Object getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }

    /**
     * Drawable of the expand state, or -1 for a leaf.
     */
    public int getIcon() {
        return icon;
    }

    void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isExpanded() {
        return expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    TreeNode getParent() {
        return parent;
    }

    void setParent(TreeNode parent) {
        this.parent = parent;
    }

    List<TreeNode> getChildren() {
        return children;
    }
}
