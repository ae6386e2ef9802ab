/*
 * Renders one card per emulator category, with an icon, a game count and up to three game tiles
 * taken from the category's game data. Tapping the icon opens the category's model list, and
 * tapping a tile opens that game's detail page. Each tap first reports a view stat with code 300
 * and a slot tag: "w0" for the icon and "w1" to "w3" for the tiles. Both click types are small
 * static listeners built at bind time with everything they need, so no row position is read when
 * the tap happens.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.ModelListActivity;
import com.zallalio.fbagame.activity.SoftDetailActivity;
import com.zallalio.fbagame.model.EmuClassifyInfo;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.StatReporter;

import java.util.List;

public class EmuClassifyAdapter extends RecyclerView.Adapter<EmuClassifyAdapter.ViewHolder> {

    private List<EmuClassifyInfo> classifyInfos;
    private Context context;

    public EmuClassifyAdapter(Context context, List<EmuClassifyInfo> mDatas) {
        this.classifyInfos = mDatas;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return classifyInfos.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A missing game object or data list hides all three tiles.
        if (classifyInfos.get(position).getGame() != null && classifyInfos.get(position).getGame().getData() != null) {
            // Slot n is shown only when at least n games exist. Empty slots use INVISIBLE rather
            // than GONE, so they still take up space. For example, a category with two games shows
            // tiles one and two and leaves the third blank.
            if (classifyInfos.get(position).getGame().getData().size() >= 1) {
                holder.gameOneLayout.setVisibility(View.VISIBLE);
                final EmuClassifyInfo.DataBean bean = classifyInfos.get(position).getGame().getData().get(0);
                holder.gameOneLayout.setOnClickListener(new SoftDetailClickListener(bean,
                        classifyInfos.get(position).getCatid(), context, "w1"));
                ImageLoader2.loadRoundedDefaultImage(bean.getThumb(), holder.softLogoOne);
                holder.softNameOne.setText(bean.getTitle());
                // isEmu is compared as text: only exactly "true" shows the corner badge, and any
                // other value hides it, so a recycled card does not keep an old badge.
                if (bean.getIsEmu().equals("true")) {
                    holder.softLogoOneBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.softLogoOneBadge.setVisibility(View.GONE);
                }

            } else {
                holder.gameOneLayout.setVisibility(View.INVISIBLE);
            }

            if (classifyInfos.get(position).getGame().getData().size() >= 2) {
                holder.gameTwoLayout.setVisibility(View.VISIBLE);
                final EmuClassifyInfo.DataBean bean = classifyInfos.get(position).getGame().getData().get(1);
                holder.gameTwoLayout.setOnClickListener(new SoftDetailClickListener(bean,
                        classifyInfos.get(position).getCatid(), context, "w2"));
                ImageLoader2.loadRoundedDefaultImage(bean.getThumb(), holder.softLogoTwo);
                holder.softNameTwo.setText(bean.getTitle());
                if (bean.getIsEmu().equals("true")) {
                    holder.softLogoTwoBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.softLogoTwoBadge.setVisibility(View.GONE);
                }

            } else {
                holder.gameTwoLayout.setVisibility(View.INVISIBLE);
            }

            if (classifyInfos.get(position).getGame().getData().size() >= 3) {
                holder.gameThreeLayout.setVisibility(View.VISIBLE);
                final EmuClassifyInfo.DataBean bean = classifyInfos.get(position).getGame().getData().get(2);
                holder.gameThreeLayout.setOnClickListener(new SoftDetailClickListener(bean,
                        classifyInfos.get(position).getCatid(), context, "w3"));
                ImageLoader2.loadRoundedDefaultImage(bean.getThumb(), holder.softLogoThree);
                holder.softNameThree.setText(bean.getTitle());
                if (bean.getIsEmu().equals("true")) {
                    holder.softLogoThreeBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.softLogoThreeBadge.setVisibility(View.GONE);
                }

            } else {
                holder.gameThreeLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.gameOneLayout.setVisibility(View.INVISIBLE);
            holder.gameTwoLayout.setVisibility(View.INVISIBLE);
            holder.gameThreeLayout.setVisibility(View.INVISIBLE);
        }
        // The label shows the category's game total with the count suffix, not its name.
        holder.emuName.setText(classifyInfos.get(position).getTotal() + "款");

        // Only the icon area opens the model list; the rest of the card responds through its
        // tiles.
        holder.logoView.setOnClickListener(new ModelListClickListener(classifyInfos.get(position), context));
        ImageLoader2.loadRoundedImage(context, classifyInfos.get(position).getImage(),
                R.drawable.icon_default, R.drawable.icon_default, holder.softLogo);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the card's margins are set here in code: 10dp left and
        // right, 4dp top and bottom, converted to pixels for the device density.
        View view = LayoutInflater.from(context).inflate(R.layout.item_emu_classify_view, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtil.dipToPx(context, 10.0F), DensityUtil.dipToPx(context, 4.0F), DensityUtil.dipToPx(context, 10.0F), DensityUtil.dipToPx(context, 4.0F));
        view.setLayoutParams(layoutParams);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView emuName;

        private TextView softNameOne;
        private TextView softNameTwo;
        private TextView softNameThree;


        private RelativeLayout logoView;
        private ImageView softLogoOne;
        private ImageView softLogoTwo;
        private ImageView softLogoThree;

        private ImageView softLogoOneBadge;
        private ImageView softLogoTwoBadge;
        private ImageView softLogoThreeBadge;
        private ImageView softLogo;

        private LinearLayout gameOneLayout;
        private LinearLayout gameTwoLayout;
        private LinearLayout gameThreeLayout;


        public ViewHolder(View view) {
            super(view);
            emuName = (TextView) view.findViewById(R.id.emu_name);
            gameOneLayout = (LinearLayout) view.findViewById(R.id.ll_game_one);
            gameTwoLayout = (LinearLayout) view.findViewById(R.id.ll_game_two);
            gameThreeLayout = (LinearLayout) view.findViewById(R.id.ll_game_three);

            softNameOne = (TextView) view.findViewById(R.id.soft_name_one);
            softNameTwo = (TextView) view.findViewById(R.id.soft_name_two);
            softNameThree = (TextView) view.findViewById(R.id.soft_name_three);

            logoView = (RelativeLayout) view.findViewById(R.id.logo_view);

            softLogoOne = (ImageView) view.findViewById(R.id.soft_logo_one);
            softLogoTwo = (ImageView) view.findViewById(R.id.soft_logo_two);
            softLogoThree = (ImageView) view.findViewById(R.id.soft_logo_three);

            softLogoOneBadge = (ImageView) view.findViewById(R.id.soft_logo_one_jiaobiao);
            softLogoTwoBadge = (ImageView) view.findViewById(R.id.soft_logo_two_jiaobiao);
            softLogoThreeBadge = (ImageView) view.findViewById(R.id.soft_logo_three_jiaobiao);

            softLogo = (ImageView) view.findViewById(R.id.soft_logo);

        }
    }

    /**
     * Opens the model list for one category, passing its id as list_id, its name as the title, and
     * a location of "300" matching the stat code it reports.
     */
    private static class ModelListClickListener implements View.OnClickListener {
        private EmuClassifyInfo info;
        private Context context;

        public ModelListClickListener(EmuClassifyInfo recommendInfo, Context mContext) {
            this.info = recommendInfo;
            this.context = mContext;
        }

        @Override
        public void onClick(View v) {
            StatReporter.reportItemView(300, "", "", this.info.getCatid(), "w0");
            Intent intent = new Intent();
            intent.setClass(context, ModelListActivity.class);
            intent.putExtra("location", "300");
            intent.putExtra("list_id", info.getCatid());
            intent.putExtra("title", info.getCatname());
            context.startActivity(intent);
        }
    }

    /**
     * Opens the detail page for one game after reporting its id, its category id and its slot tag.
     */
    private static class SoftDetailClickListener implements View.OnClickListener {
        private EmuClassifyInfo.DataBean bean;
        private Context context;
        private String position;
        private String catId;

        /**
         * The position parameter is the slot tag such as "w2", not a list index.
         */
        public SoftDetailClickListener(EmuClassifyInfo.DataBean info, String catid, Context mContext, String position) {
            this.bean = info;
            this.context = mContext;
            this.position = position;
            this.catId = catid;
        }

        @Override
        public void onClick(View v) {
            StatReporter.reportItemView(300,bean.getId(), "", catId, position);
            Intent intent = new Intent(context, SoftDetailActivity.class);
            intent.putExtra("appid", bean.getId());
            // NEW_TASK lets startActivity work when the context given to the adapter is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
