/*
 * Binds AppInfo entries to grid cells that show a rounded logo, a name and a badge, and turns a
 * logo tap into leaving the current activity for that app's detail page. convert fills each cell
 * through GridItemHolder objects cached in a map keyed by the trimmed download or source URL.
 * getView decides whether a cell goes through the base class path. listId and location are set
 * from outside and are passed with every click into GameUtils.openAppDetail, so they must be set
 * before the user taps.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.common.BaseListAdapter;
import com.zallalio.fbagame.common.ViewHolder;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.event.CloseEvent;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeHotGridAdapter extends BaseListAdapter<AppInfo> {
    private static final String TAG = "HomeHotGridViewAdapter";
    /**
     * One holder per distinct key, so two items with the same URL share a holder, and its view
     * fields are reassigned on every convert call.
     */
    private Map<String, GridItemHolder> holders = new HashMap<>();
    private Activity activity;
    private String listId;
    private int location;

    public HomeHotGridAdapter(Activity context, List<AppInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.activity = context;
    }

    @Override
    public void convert(ViewHolder helper, final AppInfo item) {
        // Emulator items are keyed by getDownurl and all others by getSourceurl; this key decides
        // which cached holder is reused.
        String key = GameUtils.trimSafe(item.isIsEmu() ? item.getDownurl() : item.getSourceurl());
        GridItemHolder holder;
        if (holders.containsKey(key)) {
            holder = holders.get(key);
        } else {
            holder = new GridItemHolder();
            holders.put(key, holder);
        }
        holder.logoView = (ImageView) helper.findChildView(R.id.iv_soft_logo);
        holder.tagView = (ImageView) helper.findChildView(R.id.iv_soft_logo_jiaobiao);
        holder.nameView = (TextView) helper.findChildView(R.id.tv_item_app_name);
        ImageLoader2.loadRoundedDefaultImage(item.getLogo(), holder.logoView);
        holder.nameView.setText(item.getName());
        // A new listener is made on each bind, so a reused cell opens the item it currently shows.
        holder.logoView.setOnClickListener(new LogoClickListener(item));
        //设置模拟器角标
        if (item.isEmu()) {
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
    }

    public List<AppInfo> getDatas() {
        return items;
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The call goes through the base class only when position equals the number of children
        // the parent already has. Any other position gets the root view from ViewHolder.obtain,
        // and this method does not call convert for it.
        if (parent.getChildCount() == position) {
            return super.getView(position, convertView, parent);
        }
        return ViewHolder.obtain(context, convertView, parent, itemLayoutId, position).getRootView();
    }

    public String getListId() {
        return listId;
    }

    /**
     * Replaces the list reference rather than copying it, then asks the view to redraw. setDatas
     * swaps the reference without notifying, so its caller must trigger the refresh.
     */
    public void refreshDatas(List<AppInfo> newDatas) {
        this.items = newDatas;
        notifyDataSetChanged();
    }

    public void setDatas(List<AppInfo> datas) {
        this.items = datas;
    }

    public void setListId(String list_id) {
        this.listId = list_id;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    /**
     * view持有类
     */
    private class GridItemHolder {
        ImageView logoView;
        ImageView tagView;
        TextView nameView;
    }

    /**
     * logo（图标）点击监听
     */
    public class LogoClickListener implements View.OnClickListener {
        private AppInfo item;

        public LogoClickListener(AppInfo item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The close event is posted and this activity is finished before the detail page is
            // opened, with activity still passed as the context for that call.
            EventBus.getDefault().post(new CloseEvent());
            activity.finish();
            GameUtils.openAppDetail(activity, item, location, listId, "", "");
        }
    }

}
