/*
 * Shows subject entries in a RecyclerView, each with a title, a logo with rounded corners and a
 * clickable root. onCreateViewHolder inflates tingwan_subject_recycleview_item, and the ViewHolder
 * binds its fields by annotation. onBindViewHolder fills those fields and attaches a
 * SubjectClickListener. That listener reports a view statistic, then opens SubjectContentActivity
 * with the entry's id, summary, logo and dateline.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.SubjectContentActivity;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.model.HomeSubjectInfo;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.StatReporter;

import java.util.List;

public class TingwanHomeSubjectAdapter extends RecyclerView.Adapter<TingwanHomeSubjectAdapter.ViewHolder> {

    private Context context;
    /**
     * Public and held by reference, so outside changes appear only after the adapter is notified.
     * If it is null, getItemCount throws.
     */
    public List<HomeSubjectInfo.ListBean> datas = null;
    private ItemClickCallback clickCallback;

    public TingwanHomeSubjectAdapter(List<HomeSubjectInfo.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final HomeSubjectInfo.ListBean info = datas.get(position);
        viewHolder.subjectTitle.setText(info.getName());
        ImageLoader2
                .loadImageWithRadius(context, info.getLogo(),
                        R.drawable.icon_default,
                        viewHolder.ivSubjectAdvert, 10);
        // The tag is one-based with a "w" prefix: position 0 gives "w1" and position 4 gives "w5".
        viewHolder.ll_subject_item_root.setOnClickListener(new SubjectClickListener(info, context, "w" + (position+1)));
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate
                (R.layout.tingwan_subject_recycleview_item, viewGroup, false);
        TingwanHomeSubjectAdapter.ViewHolder viewHolder = new TingwanHomeSubjectAdapter.ViewHolder(view);
        return viewHolder;
    }

    public void setClickCallback(ItemClickCallback clickCallBack) {
        this.clickCallback = clickCallBack;
    }

    /**
     * Static, so it holds no reference to the adapter, only the bean, context and tag captured at
     * bind time.
     */
    private static class SubjectClickListener implements View.OnClickListener {

        private HomeSubjectInfo.ListBean bean;
        private Context context;
        private String positionTag;

        public SubjectClickListener(HomeSubjectInfo.ListBean tempInfo, Context context,String position) {
            bean = tempInfo;
            this.context = context;
            this.positionTag = position;
        }

        @Override
        public void onClick(View view) {
            // The intent is built with the application context from App but started from the
            // context given to the adapter.
            Intent intent_item = new Intent(App.getContext(), SubjectContentActivity.class);
            intent_item.putExtra("appid", bean.getId());
            intent_item.putExtra("summary", bean.getSummary());
            intent_item.putExtra("applogo", bean.getLogo());
            intent_item.putExtra("dateline", bean.getDateline());
            // The statistic is reported before the activity starts, with the entry id passed
            // twice.
            StatReporter.reportItemView(600, bean.getId(), bean.getId(), "", positionTag);
            context.startActivity(intent_item);
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_subject_title)
        TextView subjectTitle;

        @BindView(R.id.iv_subject_advert)
        ImageView ivSubjectAdvert;

        @BindView(R.id.ll_subject_item_root)
        RelativeLayout ll_subject_item_root;

        /**
         * ButterKnife.bind fills the three annotated fields from this row view; they stay null
         * until it runs.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public interface ItemClickCallback {
        void onItemClick(int position);
    }


}
