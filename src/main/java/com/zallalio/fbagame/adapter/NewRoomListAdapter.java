/*
 * Renders one card per room from RoomListBean.DataBean: game title, a lock icon for password
 * rooms, the host's avatar and name, the second player's avatar or an empty-seat image, room
 * number, elapsed time and head count. Clicks work in two steps. The first tap gives focus to the
 * title view, and a tap while it is focused reports the room through OnRoomClickListener.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.netui.model.RoomListBean;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.view.CircleImageView;
import com.zallalio.fbagame.view.TimerTextView;

import java.util.List;

public class NewRoomListAdapter extends RecyclerView.Adapter<NewRoomListAdapter.RoomViewHolder> {
    /**
     * Held by reference, so each bind reads whatever the caller's list contains at that moment.
     */
    private final List<RoomListBean.DataBean> rooms;
    private final OnRoomClickListener listener;

    static class RoomViewHolder extends RecyclerView.ViewHolder {
        final TextView gameName;
        final ImageView lockIcon;
        final CircleImageView player1Header;
        final CircleImageView player2Header;
        final TextView player1Name;
        final TextView player2Name;
        final TextView roomIdText;
        final TimerTextView timeText;
        final TextView peopleCount;

        RoomViewHolder(View view) {
            super(view);
            gameName        = view.findViewById(R.id.item_new_room_list_game_name);
            lockIcon         = view.findViewById(R.id.item_new_room_list_lock);
            player1Header   = view.findViewById(R.id.item_new_room_list_1p_header);
            player2Header   = view.findViewById(R.id.item_new_room_list_2p_header);
            player1Name     = view.findViewById(R.id.item_new_room_list_1p_name);
            player2Name     = view.findViewById(R.id.item_new_room_list_2p_name);
            roomIdText      = view.findViewById(R.id.item_new_room_list_room_id);
            timeText        = view.findViewById(R.id.item_new_room_list_time);
            peopleCount     = view.findViewById(R.id.item_new_room_list_people);
        }
    }

    public interface OnRoomClickListener {
        void onRoomClick(int position);
    }

    public NewRoomListAdapter(List<RoomListBean.DataBean> data, OnRoomClickListener onItemClickListener) {
        this.rooms = data;
        this.listener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RoomViewHolder holder, final int position) {
        RoomListBean.DataBean bean = rooms.get(position);
        holder.gameName.setText(bean.getTitle());
        // Only the exact string "1" shows the lock; null or any other value hides it. The else
        // branch matters because holders are recycled and could otherwise keep a previous room's
        // icon.
        if("1".equals(bean.getIspwd())){
            holder.lockIcon.setVisibility(View.VISIBLE);
        }else {
            holder.lockIcon.setVisibility(View.GONE);
        }

        // The host avatar is loaded from the bean's own logo, with game_icon as both placeholder
        // and error image.
        Glide.with(App.getContext())
                .load("" + bean.getLogo())
                .apply(new RequestOptions().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.game_icon).error(R.drawable.game_icon))
                .into(holder.player1Header);
        holder.player1Name.setText("" + bean.getUsername());
        // The first entry of roominfo is taken as the second player. A null or empty list goes to
        // the else branch, which sets the vacancy drawable as placeholder and error image.
        if (bean.getRoominfo()!=null&&bean.getRoominfo().size() >= 1) {
            Glide.with(App.getContext())
                    .load("" + bean.getRoominfo().get(0).getLogo())
                    .apply(new RequestOptions().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.game_icon).error(R.drawable.game_icon))
                    .into(holder.player2Header);
        } else {
            Glide.with(App.getContext())
                    .load("")
                    .apply(new RequestOptions().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.vacancy).error(R.drawable.vacancy))
                    .into(holder.player2Header);
        }
        holder.roomIdText.setText("房号:" + bean.getRoomid());
        // Elapsed time is current epoch seconds minus addtime, cast to int for TimerTextView. For
        // example, now 1,000,120 and addtime 1,000,000 gives 120.
        holder.timeText.setTime((int) (System.currentTimeMillis() / 1000 - bean.getAddtime()));

        // Counts the host plus each roominfo entry. Integer addition happens before string
        // concatenation, so two entries give "3人", while a null list gives "1人".
        if (bean.getRoominfo()==null){
            holder.peopleCount.setText("1人");
        }else {
            holder.peopleCount.setText(bean.getRoominfo().size()+1+"人");

        }
    }

    @NonNull
    @Override
    public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_new_room_list, viewGroup, false);
        final RoomViewHolder roomViewHolder = new RoomViewHolder(itemView);
        roomViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap while the title already holds focus triggers the listener. The
                // listener receives the adapter position minus one, so the row at adapter position
                // 3 reports 2.
                if (roomViewHolder.gameName.isFocused()) {
                    listener.onRoomClick(roomViewHolder.getAdapterPosition() - 1);
                }else {
                    roomViewHolder.gameName.requestFocus();
                }
            }
        });
        return roomViewHolder;
    }
}
