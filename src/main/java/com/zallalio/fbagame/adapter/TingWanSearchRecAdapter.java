/*
 * Shows recommended search words as a horizontal row of game icons with names. onCreateViewHolder
 * inflates each item and gives it 5dp side margins. onBindViewHolder fills it from one RemenBean
 * and attaches a SearchRecClickListener. On a tap, that listener reports a statistic with the
 * item's 1-based slot label and opens SoftDetailActivity for the bean's appid. The context is kept
 * as an Activity, and startActivity is called on it directly.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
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
import com.zallalio.fbagame.activity.SoftDetailActivity;
import com.zallalio.fbagame.model.TingwanSearchRecomInfo;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.StatReporter;

import java.util.List;

public class TingWanSearchRecAdapter extends RecyclerView.Adapter<TingWanSearchRecAdapter.ViewHolder> {

    /**
     * The caller's list, stored by reference and read by position.
     */
    private List<TingwanSearchRecomInfo.RemenBean> dataList;
    private Activity context;
    private SearchRecItemListener itemListener;



    /**
     * Builds new params for each item so no two views share one instance. It converts 5dp to
     * pixels for the current display on both sides.
     */
    private static LinearLayout.LayoutParams createItemLayoutParams(Activity context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtil.dipToPx(context,5f);
        layoutParams.rightMargin = DensityUtil.dipToPx(context,5f);
        return layoutParams;
    }

    public TingWanSearchRecAdapter(Activity context,List<TingwanSearchRecomInfo.RemenBean> mDatas) {
        this.context = context;
        this.dataList = mDatas;
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The click label is "w" plus the 1-based position, so the third item reports "w3".
        final TingwanSearchRecomInfo.RemenBean bean = dataList.get(position);
        /**
         * 游戏图标
         */
        ImageLoader2.loadRoundedImage(context,bean.getLogo(), R.drawable.icon_default,R.drawable.icon_default,holder.ivSoftLogo);
        /**
         * 游戏名
         */
        holder.tvItemAppName.setText(bean.getWord());
        /**
         * 条目被点击
         */
        holder.softItemLayout.setOnClickListener(new SearchRecClickListener(bean,"w"+(position+1)));
        // The emulator badge shows only when getIsEmu returns exactly "true", and any other text
        // hides it.
        if(bean.getIsEmu().equals("true")){
            holder.mIvSoftLogoJiaoBiao.setVisibility(View.VISIBLE);
        }else {
            holder.mIvSoftLogoJiaoBiao.setVisibility(View.GONE);
        }
        // The recommendation label is hidden on every item.
        holder.mTvTuijian.setVisibility(View.GONE);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        /**
         * 创建自定义布局  加载
         */
        View view = View.inflate(context, R.layout.item_recycleview_horizontal, null);
        // The view is inflated with no parent, so the margins come only from these params.
        view.setLayoutParams(createItemLayoutParams(context));
        return new ViewHolder(view);
    }


    /**
     * Views of one recommendation item, bound by the ids in the annotations.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.soft_logo)
        ImageView ivSoftLogo;
        @BindView(R.id.soft_jiaobiao)
        ImageView mIvSoftLogoJiaoBiao;
        @BindView(R.id.soft_name)
        TextView tvItemAppName;
        @BindView(R.id.soft_item_layout)
        LinearLayout softItemLayout;
        @BindView(R.id.tv_tuijian)
        TextView mTvTuijian;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Keeps the bean and slot label from bind time, so a tap reports the item that was shown.
     */
    public class SearchRecClickListener implements View.OnClickListener {

        private TingwanSearchRecomInfo.RemenBean bean;
        private String word;

        public SearchRecClickListener(TingwanSearchRecomInfo.RemenBean bean,String word) {
            this.bean = bean;
            this.word=word;
        }

        @Override
        public void onClick(View v) {
            // Reports the tap with the bean's appid and slot label before the detail screen opens.
            StatReporter.reportItemView(950,bean.getAppid(),"rmss","",word);
            Intent intent = new Intent(context, SoftDetailActivity.class); // 游戏详情
            // SoftDetailActivity receives the game id under the "appid" key.
            intent.putExtra("appid", bean.getAppid());
            context.startActivity(intent);
        }
    }

    /**
     * Item tap callback type with an adapter position.
     */
    public interface SearchRecItemListener {
        void onItemClick(View view, int position);
    }



}
