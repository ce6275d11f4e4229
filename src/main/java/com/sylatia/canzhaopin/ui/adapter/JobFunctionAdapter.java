/*
 * Drives an ExpandableListView over a three-level RecyclerBean tree. Group rows come from
 * categories, child rows from each group's children. Each child row holds a GridView of that
 * child's own children. The constructor installs an expand listener on the given list to keep one
 * group open. A grid cell click first goes to the optional external listener and then to
 * onGridItemClick with the cell's id and name.
 */
package com.sylatia.canzhaopin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.bean.RecyclerBean;
import com.sylatia.canzhaopin.utils.adapter.CommonAdapter;
import com.sylatia.canzhaopin.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 职能三级选择：一级是分组，二级是分组下的行，每行下面用网格列出三级职能。
 * 每个节点 name = id，code = 名称。点网格里的三级职能时调用 onGridItemClick(id, 名称)，
 * 由使用者覆盖；构造时传入的 OnItemClickListener 也会收到这次点击。
 * 同一时间只展开一个一级分组。
 */
public class JobFunctionAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * May be null; the grid click handler checks before calling it.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * First-level nodes; getChildren() of each node is read directly, so every node at the first
     * two levels needs a non-null children list.
     */
    private List<RecyclerBean> categories;

    public JobFunctionAdapter(Context context, AdapterView.OnItemClickListener itemClickListener,
                              List<RecyclerBean> categories, final ExpandableListView listView) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.categories = categories;
        // Keeps an accordion: when a group expands, every other expanded group is collapsed.
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // For example, with 4 groups and group 2 just expanded, groups 0, 1 and 3 are
                // collapsed if open.
                for (int i = 0; i < getGroupCount(); i++) {
                    if (i != groupPosition && listView.isGroupExpanded(i)) {
                        listView.collapseGroup(i);
                    }
                }
            }
        });
    }

    /**
     * 选中一个三级职能
     */
    public void onGridItemClick(String id, String title) {
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return categories.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the list does not rely on ids
        // surviving data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job_function_group, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_function_group_title);
        title.setText(categories.get(groupPosition).getCode());
        TextView arrow = (TextView) convertView.findViewById(R.id.tv_function_group_arrow);
        // The arrow reflects the expanded flag the list passes in on each bind.
        arrow.setText(isExpanded ? "▲" : "▼");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row gets a GridView built in code and added under the inflated layout; a recycled
        // row already contains it.
        GridView grid;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job_function_child, parent, false);
            // 列表里的网格要按全部行的高度量，否则只显示一行
            grid = new GridView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry; with
                    // AT_MOST the grid sizes itself to all of its rows instead of a scrolling
                    // height.
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
                }
            };
            // The id lets the recycled branch below find the grid again with findViewById.
            grid.setId(R.id.gv_function_grid);
            grid.setNumColumns(3);
            // A transparent selector hides the default press highlight on cells.
            grid.setSelector(android.R.color.transparent);
            ((LinearLayout) convertView).addView(grid, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            grid = (GridView) convertView.findViewById(R.id.gv_function_grid);
        }

        RecyclerBean second = categories.get(groupPosition).getChildren().get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_function_child_title)).setText(second.getCode());

        final List<RecyclerBean> thirds = second.getChildren();
        // A fresh adapter is set on every bind because a recycled row may now show a different
        // second-level node.
        grid.setAdapter(new CommonAdapter<RecyclerBean>(context, thirds, R.layout.item_job_function_grid) {
            @Override
            public void convert(ViewHolder holder, RecyclerBean item) {
                TextView text = holder.getView(R.id.tv_function_grid_title);
                text.setText(item.getCode());
            }
        });
        // The listener is replaced on every bind so that thirds always refers to the node this row
        // currently shows.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                // The external listener runs first, then the overridable hook receives name as the
                // id and code as the title of the clicked cell.
                onGridItemClick(thirds.get(position).getName(), thirds.get(position).getCode());
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable as a whole; selection happens only through grid cells.
        return false;
    }
}
