/*
 * Shows a list of rooms in a RecyclerView. onCreateViewHolder inflates each row from
 * room_list_item using the activity given at construction, the ViewHolder looks up the row's child
 * views once, and onBindViewHolder fills them from the DataBean at that position. The adapter
 * keeps the caller's list by reference, so that list's contents decide what getItemCount and
 * binding see. A tapped row's position is passed to the listener set through
 * setOnItemClickListener, and a tap with no listener set does nothing.
 */
package com.zallalio.fbagame.activity.netui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.netui.model.RoomListBean;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.view.CircleImageView;
import com.zallalio.fbagame.view.TimerTextView;

import java.util.List;

public class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.ViewHolder> {
    /**
     * Read directly by getItemCount and onBindViewHolder, so changes the caller makes to this list
     * show up once the adapter is notified of them.
     */
    private final List<RoomListBean.DataBean> dataList;
    private final Activity activity;

    public RoomListAdapter(Activity content,List<RoomListBean.DataBean> list){
        this.activity =content;
        this.dataList = list;
    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if(holder instanceof ViewHolder){
            try {
                // Concatenating with an empty string turns a null username or title into the text
                // "null" rather than passing null to setText.
                holder.userNameText.setText(""+dataList.get(position).getUsername());
                holder.gameNameText.setText(""+dataList.get(position).getTitle());
                // The count is the number of roominfo entries plus one, so a null list shows 1 and
                // a list of two entries shows 3.
                if (dataList.get(position).getRoominfo() == null){
                    holder.peopleNumberText.setText("1人");
                }else
                holder.peopleNumberText.setText((dataList.get(position).getRoominfo().size()+1)+"人");
                holder.roomNumberText.setText("房间号:"+dataList.get(position).getRoomid());
                // The lock shows only when ispwd is exactly "1"; calling equals on the literal
                // means a null ispwd falls through to GONE.
                if ("1".equals(dataList.get(position).getIspwd())){
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }else {
                    holder.lockIcon.setVisibility(View.GONE);
                }
                // The room logo is loaded with a center crop, and the transformed resource is
                // cached on disk; game_icon is shown while it loads and if the load fails.
                RequestBuilder<Drawable> hostRequest = Glide.with(App.getContext()).load(""+dataList.get(position).getLogo());
                hostRequest.apply(new RequestOptions().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.game_icon).error(R.drawable.game_icon)).into(holder.headBg);
                // When there is at least one roominfo entry, the first entry's logo fills the
                // second avatar. Otherwise an empty path is loaded, so the vacancy drawable is
                // shown. This also replaces any image a recycled row still held from its earlier
                // binding.
                if (dataList.get(position).getRoominfo() != null && dataList.get(position).getRoominfo().size()>=1){
                    Glide.with(App.getContext()).load(""+dataList.get(position).getRoominfo().get(0).getLogo()).apply(new RequestOptions().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.game_icon).error(R.drawable.game_icon)).into(holder.clientHeadBg);
                }else {
                    Glide.with(App.getContext()).load("").apply(new RequestOptions().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.vacancy).error(R.drawable.vacancy)).into(holder.clientHeadBg);
                }
                // Elapsed seconds since addtime, for example a clock of 1,000,000 s and an addtime
                // of 999,400 gives 600. addtime is subtracted from the clock after the clock is
                // divided to seconds, and the difference is cast to int.
                holder.timeText.setTime((int) (System.currentTimeMillis() /1000 - dataList.get(position).getAddtime()));
                // A new listener is attached on every bind and reports the position captured at
                // that bind. It reads itemClickListener when clicked, so a listener set after
                // binding still gets the click.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null){
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    @NonNull
    @Override
    public RoomListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params, and
        // RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.room_list_item,parent,false));
    }
    /**
     * Looks up the row's child views by id once per inflated row, so binding does not search the
     * view tree again. The casts need the layout's views to be of these widget types.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView gameNameText;
        private final TextView userNameText;
        private final TextView peopleNumberText;
        private final TextView roomNumberText;
        private final CircleImageView headBg;
        private final CircleImageView clientHeadBg;
        private final TimerTextView timeText;
        private final RelativeLayout itemLayout;
        private final ImageView lockIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            gameNameText = (TextView)itemView.findViewById(R.id.game_name);
            userNameText = (TextView)itemView.findViewById(R.id.userName_tv);
            peopleNumberText = (TextView)itemView.findViewById(R.id.people_number_tv);
            roomNumberText = (TextView)itemView.findViewById(R.id.room_number_tv);
            headBg = (CircleImageView)itemView.findViewById(R.id.head_bg);
            clientHeadBg = (CircleImageView)itemView.findViewById(R.id.client_head_bg);
            timeText = (TimerTextView) itemView.findViewById(R.id.time_tv);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_rl);
            lockIcon = (ImageView) itemView.findViewById(R.id.lock_iv);
        }
    }
    /**
     * Receives the adapter position of a tapped row.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Null until setOnItemClickListener is called; the click handler checks it at click time, not
     * at bind time.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener onClickItem) {
        this.itemClickListener = onClickItem;
    }

}
