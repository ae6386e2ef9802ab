/*
 * The constructor links the nodes to their parents and lays them out depth-first in allNodes.
 * refreshVisible then filters that list down to nodes whose ancestors are all expanded, and sets
 * each node's icon. A tap toggles a non-leaf node and repeats the filtering. getView asks the
 * subclass for the row and indents it by level.
 */
package com.zallalio.fbagame.view.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of TreeNodes as an indented tree in a ListView. Tapping a node with children
 * opens or closes it. Nodes above defaultExpandLevel start open.
 */
public abstract class BaseTreeAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    private final List<TreeNode> allNodes = new ArrayList<>();
    private final List<TreeNode> visibleNodes = new ArrayList<>();
    private final int iconExpand;
    private final int iconNoExpand;

    public BaseTreeAdapter(ListView mTree, Context context, List<TreeNode> datas, int defaultExpandLevel) {
        // Without icons, expanded and collapsed nodes get -1, the same as leaves.
        this(mTree, context, datas, defaultExpandLevel, -1, -1);
    }

    public BaseTreeAdapter(ListView mTree, Context context, List<TreeNode> datas, int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        buildTree(datas, defaultExpandLevel);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows, so they are taken off. Taps on headers or
                // footers fall outside the list and are ignored.
                int index = position - ((ListView) parent).getHeaderViewsCount();
                if (index < 0 || index >= visibleNodes.size()) {
                    return;
                }
                TreeNode node = visibleNodes.get(index);
                // Tapping a leaf does nothing here.
                if (!node.isLeaf()) {
                    node.setExpanded(!node.isExpanded());
                    refreshVisible();
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Links every node to its parent and orders them parent first, children after it.
     */
    private void buildTree(List<TreeNode> datas, int defaultExpandLevel) {
        List<TreeNode> roots = new ArrayList<>();
        for (TreeNode node : datas) {
            for (TreeNode other : datas) {
                // The first node whose id equals this node's parent id becomes its parent. With
                // duplicate ids, later matches are skipped. A node whose parent id matches nothing
                // stays a root.
                if (other != node && other.getId() != null && other.getId().equals(node.getParentId())) {
                    node.setParent(other);
                    other.getChildren().add(node);
                    break;
                }
            }
        }
        // Roots keep their input order, and so does the order of the children within each parent.
        for (TreeNode node : datas) {
            if (node.getParent() == null) {
                roots.add(node);
            }
        }
        for (TreeNode root : roots) {
            addWithChildren(root, defaultExpandLevel);
        }
        refreshVisible();
    }

    private void addWithChildren(TreeNode node, int defaultExpandLevel) {
        allNodes.add(node);
        // With defaultExpandLevel 2, nodes of level 0 and 1 start expanded and deeper ones start
        // closed.
        if (node.getLevel() < defaultExpandLevel) {
            node.setExpanded(true);
        }
        for (TreeNode child : node.getChildren()) {
            addWithChildren(child, defaultExpandLevel);
        }
    }

    private void refreshVisible() {
        visibleNodes.clear();
        for (TreeNode node : allNodes) {
            // Icons are refreshed on every pass, so they follow each toggle.
            node.setIcon(node.isLeaf() ? -1 : (node.isExpanded() ? iconExpand : iconNoExpand));
            boolean shown = true;
            // Walks all ancestors, so a node under a closed grandparent stays hidden even when its
            // own parent is expanded. Closing a node hides its whole subtree but keeps the
            // children's expanded flags, so opening it again brings back the same view.
            for (TreeNode p = node.getParent(); p != null; p = p.getParent()) {
                if (!p.isExpanded()) {
                    shown = false;
                    break;
                }
            }
            if (shown) {
                visibleNodes.add(node);
            }
        }
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the visible position, so the same node gets a new id whenever nodes above it
        // are shown or hidden.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeNode node = visibleNodes.get(position);
        View view = getView(node, position, convertView, parent);
        // Each level is indented by 30 px.
        view.setPadding(node.getLevel() * 30, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }

    public abstract View getView(TreeNode node, int position, View convertView, ViewGroup parent);
}
