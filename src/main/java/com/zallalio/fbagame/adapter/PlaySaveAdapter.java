/*
 * Lists saved states in a RecyclerView, each row with name, time, size and a screenshot, and
 * drives the hosting RetroActivityCamera from row taps. In normal mode a row's start icon loads
 * that save. When the item's isDelShow is set, a checkbox replaces the start icon and writes its
 * state into the item's del flag. Tapping the screenshot opens a dimmed confirmation popup; its
 * confirm button calls the server and, on status "1", has the activity replace that slot and
 * refresh. The activity must be a RetroActivityCamera, since loadSave and the callbacks cast to
 * it.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.SaveFileBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.retroactivity.RetroActivityCamera;
import com.zallalio.fbagame.retroactivity.cmdType;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

import java.io.File;
import java.util.ArrayList;

public class PlaySaveAdapter extends RecyclerView.Adapter<PlaySaveAdapter.ViewHolder> {
    /**
     * Held by reference and changed in place: checkbox taps write each item's del flag here, where
     * the owner of the list can read it.
     */
    ArrayList<SaveFileBean> saveFiles;
    Activity activity;
    RequestOptions mRequestOptions;
    View rootView;

    public PlaySaveAdapter(ArrayList<SaveFileBean> saveFiles, Activity activity, View rootView) {
        this.saveFiles = saveFiles;
        this.activity = activity;
        this.rootView = rootView;
        // Memory and disk caching are both off, so each bind reads the screenshot file from disk
        // again, and a file rewritten at the same path shows its new contents.
        mRequestOptions = new RequestOptions();
        mRequestOptions.skipMemoryCache(true);
        mRequestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.popuwindow_item_save, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.nameView.setText(saveFiles.get(position).getName());
        viewHolder.timeView.setText(saveFiles.get(position).getTime());
        viewHolder.sizeView.setText(saveFiles.get(position).getSize());
        // The checkbox and the start icon share a slot; exactly one is visible, chosen per item by
        // isDelShow.
        if (saveFiles.get(position).isDelShow()) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.startView.setVisibility(View.GONE);

        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.startView.setVisibility(View.VISIBLE);

        }
        // The old listener is removed before setChecked. Otherwise, on a recycled holder, the
        // listener left from another position would write this row's state into that other item's
        // del flag.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        if (saveFiles.get(position).isDel()) {
            viewHolder.checkBox.setChecked(true);

        } else {
            viewHolder.checkBox.setChecked(false);

        }
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveFiles.get(position).setDel(isChecked);
            }
        });
        // Glide is asked to load only when the screenshot path exists as a file.
        if (new File(saveFiles.get(position).getScreen_url()).exists()) {
            Glide.with(rootView).load(saveFiles.get(position).getScreen_url()).apply(mRequestOptions).into(viewHolder.imageView);

        }


        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmPopup(position);
            }
        });

        viewHolder.startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadSave(position);
            }
        });

    }

    /**
     * Builds a command mask holding only the CMD_EVENT_LOAD_STATE bit, hands the activity the
     * save's url and that mask, then closes the settings view. The file and command are both set
     * before closeSetting runs.
     */
    private void loadSave(int position) {
        int cmd = 0;
        cmd |= cmdType.CMD_EVENT_LOAD_STATE;
        ((RetroActivityCamera) activity).setLoadFile(saveFiles.get(position).getUrl());
        ((RetroActivityCamera) activity).setCmd(cmd);
        ((RetroActivityCamera) activity).closeSetting();
    }


    @Override
    public int getItemCount() {
        return saveFiles.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, timeView, sizeView;
        ImageView imageView, startView;
        CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_save_item_name);
            timeView = view.findViewById(R.id.tv_save_item_time);
            sizeView = view.findViewById(R.id.tv_save_item_size);
            imageView = view.findViewById(R.id.iv_save_item);
            startView = view.findViewById(R.id.iv_save_item_start);
            checkBox = view.findViewById(R.id.cb_check_detele);

        }
    }

    /**
     * Inflates the confirmation layout into a wrap-content PopupWindow centred on the activity's
     * decor view. Touches outside it do not dismiss it, so its cancel and confirm buttons handle
     * closing it.
     */
    private void showConfirmPopup(int position) {
        View popuwindow_dialog = LayoutInflater.from(rootView.getContext()).inflate(R.layout.popuwindow_dialog, null);
        PopupWindow popupWindow = new PopupWindow(popuwindow_dialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);


        // dim the activity while the popup is shown
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window alpha 0.4 with FLAG_DIM_BEHIND darkens the activity behind the popup;
        // restoreWindowAlpha sets it back to 1.
        lp.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        popuwindow_dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                restoreWindowAlpha();

            }
        });
        // The listener keeps this row's position and the popup so the server callback can act on
        // the same slot and close it.
        DeleteConfirmListener listener = new DeleteConfirmListener(this, position, popupWindow);
        popuwindow_dialog.findViewById(R.id.confirm_button).setOnClickListener(listener);

        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Resets the activity window alpha to 1. It is called from cancel, when confirm is tapped and
     * after a successful replace.
     */
    final void restoreWindowAlpha() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

    }

    /**
     * Confirm handler for the popup; it holds the adapter, the row position and the popup for its
     * nested callback.
     */
    static class DeleteConfirmListener implements View.OnClickListener {
        final PlaySaveAdapter adapter;
        final int position;
        final PopupWindow popup;

        DeleteConfirmListener(PlaySaveAdapter adapter, int position, PopupWindow popup) {
            this.adapter = adapter;
            this.position = position;
            this.popup = popup;
        }

        @Override
        public void onClick(View view) {
            // Alpha is restored before the request, but the popup stays shown until the callback
            // decides.
            adapter.restoreWindowAlpha();
            // The clicked view is the confirm button itself, and findViewById on a view returns
            // that view when the id matches. The button stays unclickable until the callback
            // re-enables it, so repeat taps send no second request while one is pending.
            view.findViewById(R.id.confirm_button).setClickable(false);
            ApiClient.getInstance(adapter.activity).reportTask(new DeleteSaveCallback(this, view), GameUtils.buildRequestToken(adapter.activity), "10", "100", "0");

        }

        /**
         * Reaches the adapter, position and popup through deleteListener, and the button through
         * view.
         */
        static class DeleteSaveCallback extends ResponseCallback<BaseBean> {
            final DeleteConfirmListener deleteListener;
            final View view;

            DeleteSaveCallback(DeleteConfirmListener deleteListener, View view) {
                this.deleteListener = deleteListener;
                this.view = view;
            }

            @Override
            public void onSuccess(BaseBean success) {
                // Re-enabled first so the button works again whichever branch follows.
                view.findViewById(R.id.confirm_button).setClickable(true);
                if (success.getStatus().equals("1")) {
                    ((RetroActivityCamera) deleteListener.adapter.activity).setReplaceUrl(deleteListener.adapter.saveFiles.get(deleteListener.position).getUrl());
                    ((RetroActivityCamera) deleteListener.adapter.activity).setScreenName(deleteListener.adapter.saveFiles.get(deleteListener.position).getName() + ".png");
                    ((RetroActivityCamera) deleteListener.adapter.activity).cmdReplce();
                    // The replace target and screen name, the save's name plus ".png", are set and
                    // cmdReplce is called before the popup closes and update runs.
                    deleteListener.popup.dismiss();
                    deleteListener.adapter.restoreWindowAlpha();
                    ((RetroActivityCamera) deleteListener.adapter.activity).update();

                } else {
                    // Other statuses close the popup and show the server's message; alpha was
                    // already restored in onClick.
                    deleteListener.popup.dismiss();

                    BottomToast.showShort(deleteListener.adapter.activity, success.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the popup stays open with the button clickable again, so the user can
                // retry or cancel.
                view.findViewById(R.id.confirm_button).setClickable(true);

                BottomToast.showShort(deleteListener.adapter.activity, error);
            }
        }
    }
}
