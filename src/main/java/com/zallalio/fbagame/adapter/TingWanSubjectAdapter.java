/*
 * Shows topic cards in a RecyclerView. Each card has up to three cover images and a title.
 * onBindViewHolder fills a card from one TuijianBean and attaches a SubjectClickListener. On a
 * tap, that listener opens SubjectContentActivity with the topic's id, summary, logo and dateline
 * as extras. Images load rounded through ImageLoader2, with icon_default as both the placeholder
 * and the error image.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.SubjectContentActivity;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.model.HomeSubjectInfo;
import com.zallalio.fbagame.util.ImageLoader2;

import java.util.List;

/**
 * 专题
 */
public class TingWanSubjectAdapter extends RecyclerView.Adapter<TingWanSubjectAdapter.ViewHolder> {

    /**
     * The caller's list, stored by reference and read by position.
     */
    private List<HomeSubjectInfo.TuijianBean> dataList;
    private Context context;
    private SubjectItemListener itemListener;

    public TingWanSubjectAdapter(Context context, List<HomeSubjectInfo.TuijianBean> mDatas) {
        this.context = context;
        this.dataList = mDatas;
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The card at this position; the list must hold at least position + 1 entries.
        final HomeSubjectInfo.TuijianBean bean = dataList.get(position);
        /**
         * 专题图片
         */

        // 设置图片
        holder.ivSoftLogoOne.setImageDrawable(null);
        // All three slots are cleared before loading, so a recycled card shows no earlier topic's
        // picture in slots this topic does not fill.
        holder.ivSoftLogoTwo.setImageDrawable(null);
        holder.ivSoftLogoThree.setImageDrawable(null);
        // Null images leave all three slots empty. Two images fill slots one and two and leave
        // slot three blank, and images past the third are not shown.
        if (bean.getImages() != null) {
            if (bean.getImages().length >= 1) {
                ImageLoader2.loadRoundedImage(context, bean.getImages()[0], R.drawable.icon_default, R.drawable.icon_default, holder.ivSoftLogoOne);
            }
            if (bean.getImages().length >= 2) {
                ImageLoader2.loadRoundedImage(context, bean.getImages()[1], R.drawable.icon_default, R.drawable.icon_default, holder.ivSoftLogoTwo);
            }
            if (bean.getImages().length >= 3) {
                ImageLoader2.loadRoundedImage(context, bean.getImages()[2], R.drawable.icon_default, R.drawable.icon_default, holder.ivSoftLogoThree);
            }
        }

        /**
         * 专题名
         */
        holder.tvItemAppName.setText(bean.getTitle());
        /**
         * 条目被点击
         */
        holder.softItemLayout.setOnClickListener(new SubjectClickListener(bean,context));

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with no parent, so RecyclerView supplies the layout params.
        View view = View.inflate(context, R.layout.tingwan_subject_header_recycleview_item, null);
        return new ViewHolder(view);
    }


    /**
     * Views of one topic card, bound by the ids in the annotations.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_soft_logo_one)
        ImageView ivSoftLogoOne;
        @BindView(R.id.iv_soft_logo_two)
        ImageView ivSoftLogoTwo;
        @BindView(R.id.iv_soft_logo_three)
        ImageView ivSoftLogoThree;
        @BindView(R.id.tv_item_app_name)
        TextView tvItemAppName;
        @BindView(R.id.soft_item_layout)
        LinearLayout softItemLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Keeps the topic and context from bind time, so a tap opens the card that was shown.
     */
    public class SubjectClickListener implements View.OnClickListener {

        private HomeSubjectInfo.TuijianBean item;
        private Context context;


        public SubjectClickListener(HomeSubjectInfo.TuijianBean item,Context context) {
            this.item = item;
            this.context=context;
        }

        @Override
        public void onClick(View v) {
            // The intent is built with the application context but started from the captured
            // context below. The topic id goes under the "appid" key.
            Intent intent = new Intent(App.getContext(), SubjectContentActivity.class); // 专题内容
            intent.putExtra("appid", item.getId());
            intent.putExtra("summary", item.getSummary()); // 简介
            intent.putExtra("applogo", item.getSlogo());
            intent.putExtra("dateline", item.getDateline());
            context.startActivity(intent);

        }
    }

    /**
     * Item tap callback type with an adapter position.
     */
    public interface SubjectItemListener {
        void onItemClick(View view, int position);
    }
}
