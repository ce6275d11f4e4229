/*
 * Base for filtered, paged list screens. initViews wires the pull-to-refresh list so that a pull
 * from the top reloads and a pull from the bottom loads more through loadData. It also forwards
 * filter-button changes to onFilterCheckedChanged and finally calls initFilterMaps. Subclasses
 * build each drop-down with createPopup, mark chosen rows through bindPopupItem (usually with
 * bindItem) and handle picks in onPopupItemClick. Closing any popup always calls clearFilter.
 */
package com.sylatia.canzhaopin.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.utils.adapter.CommonAdapter;
import com.sylatia.canzhaopin.utils.adapter.ViewHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A titled, paged list with a row of filter buttons (R.id.top_group) whose choices drop down
 * in a popup list. The layout holds the filter group and the list block.
 */
public abstract class BasePopupActivity extends BaseTitleActivity implements RadioGroup.OnCheckedChangeListener {

    public PullToRefreshListView listView;
    public RadioGroup filterGroup;
    public View emptyLayout;
    public TextView emptyText;

    /**
     * Paging values for subclasses to send with loadData requests. page starts at 1.
     */
    public int page = 1;
    public int pageSize = 10;

    /**
     * Which filter the open popup belongs to; each subclass numbers its filters.
     */
    public int popupType;
    /**
     * Current filter values that subclasses keep for their requests; all start at 0.
     */
    public int areaId;
    public int industryId;
    public int nature;
    public int scale;
    public int salaryType;

    /**
     * Popup label to whether it is the chosen entry, in the order the popup lists them.
     */
    public Map<String, Boolean> placeItems = new LinkedHashMap<String, Boolean>();
    public Map<String, Boolean> industryItems = new LinkedHashMap<String, Boolean>();
    public Map<String, Boolean> companyTypeMap = new LinkedHashMap<String, Boolean>();
    public Map<String, Boolean> sizeMap = new LinkedHashMap<String, Boolean>();
    public Map<String, Boolean> salaryItems = new LinkedHashMap<String, Boolean>();

    /**
     * The most recent popup and its adapter. Each createPopup call replaces both.
     */
    public PopupWindow popupWindow;
    public CommonAdapter<String> popupAdapter;

    public abstract void loadData(boolean isLoadMore);

    public abstract int getPopupLayoutId();

    public abstract int getPopupListId();

    public abstract void bindPopupItem(ViewHolder holder, String item, TextView textView);

    /**
     * Fills the selection maps; called once the maps exist, before the first popup.
     */
    public abstract void initFilterMaps();

    public abstract void onPopupItemClick(AdapterView<?> parent, View view, int position, long id);

    public abstract void onFilterCheckedChanged(RadioGroup group, int checkedId);

    /**
     * Unchecks the filter buttons; runs whenever the popup closes.
     */
    public abstract void clearFilter();

    @Override
    public void initViews() {
        // BaseTitleActivity calls this from its onCreate after the layout is set, so the views
        // looked up below exist.
        super.initViews();
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        filterGroup = (RadioGroup) findViewById(R.id.top_group);
        emptyLayout = findViewById(R.id.listview_status_nodata);
        emptyText = (TextView) findViewById(R.id.tv_status_text);
        // BOTH allows pulls from the top and from the bottom until setPullFromStart turns the
        // bottom off.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Any mode other than PULL_FROM_START is a pull from the bottom. So a bottom pull
                // calls loadData(true) for the next page, and a top pull calls loadData(false) for
                // a reload.
                loadData(refreshView.getCurrentMode() != Mode.PULL_FROM_START);
            }
        });
        filterGroup.setOnCheckedChangeListener(this);
        // Called last, once the views and listeners are in place, so the maps are filled before
        // any popup is built from them.
        initFilterMaps();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        onFilterCheckedChanged(group, checkedId);
    }

    /**
     * true once a short page showed the end: only pull-from-start refresh stays.
     */
    public void setPullFromStart(boolean pullFromStartOnly) {
        listView.setMode(pullFromStartOnly ? Mode.PULL_FROM_START : Mode.BOTH);
    }

    public PopupWindow createPopup(List<String> items, int itemLayoutId) {
        View content = getLayoutInflater().inflate(getPopupLayoutId(), null);
        ListView list = (ListView) content.findViewById(getPopupListId());
        // Each row first shows its label; then bindPopupItem lets the subclass mark it, for
        // example through bindItem.
        popupAdapter = new CommonAdapter<String>(this, items, itemLayoutId) {
            @Override
            public void convert(ViewHolder holder, String item) {
                TextView textView = holder.getView(R.id.tv_popup_item);
                textView.setText(item);
                bindPopupItem(holder, item, textView);
            }
        };
        list.setAdapter(popupAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPopupItemClick(parent, view, position, id);
            }
        });
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // it is open.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every close, whether by a pick, an outside touch or the back key, unchecks the
                // filter buttons.
                clearFilter();
            }
        });
        return popupWindow;
    }

    /**
     * Marks the row of the chosen entry.
     */
    public void bindItem(Map<String, Boolean> items, String item, TextView textView) {
        // Boolean.TRUE.equals treats a label missing from the map, or mapped to null, as not
        // chosen.
        textView.setSelected(Boolean.TRUE.equals(items.get(item)));
    }
}
