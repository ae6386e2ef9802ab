/*
 * Displays a game's skill list with an icon, name and key sequence per row, and lets the user
 * rewrite rows whose title matches the custom-skill literal. Clicking such a row goes through
 * SkillEditClickListener to showSkillEditor, which opens a centred popup of direction and A–D
 * buttons; each press appends a symbol view carrying that button's tag. Saving concatenates those
 * symbols and tags and hands them to the StringPairListener, where SkillEditCallback updates the
 * item and its row. It then rewrites skill.cfg from the whole skillItems list. The list is held by
 * reference, so items changed by the callback are exactly what gets saved.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.StringPairListener;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.SkillBean;
import com.zallalio.fbagame.model.SkillItem;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class SkillJinengAdapter extends RecyclerView.Adapter<SkillJinengAdapter.ViewHolder> {

    private Activity activity;

    private List<SkillItem> skillItems;

    /**
     * Four icons indexed directly by row position, so rows 0 to 3 each get their own icon in
     * onBindViewHolder.
     */
    private int[] skillIcons = {R.drawable.icon_skill_one, R.drawable.icon_skill_two, R.drawable.icon_skill_three, R.drawable.icon_skill_four};

    /**
     * emuType and gameName are the two folder names under which saveSkillConfig places skill.cfg.
     */
    String emuType;

    String gameName;

    public SkillJinengAdapter(Activity activity, List<SkillItem> skillItems, String emuType, String gameName) {
        this.activity = activity;
        this.skillItems = skillItems;

        this.emuType = emuType;
        this.gameName = gameName;
    }

    /**
     * Replaces skill.cfg with a JSON SkillBean wrapping every current item under the custom title;
     * throws IOException if the parent folders do not exist or the file cannot be written.
     */
    private void saveSkillConfig() throws IOException {
        // Path is external storage root / OEM_jieji_game / emuType / gameName / skill.cfg; e.g.
        // emuType "x" and gameName "y" give .../OEM_jieji_game/x/y/skill.cfg.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "OEM_jieji_game" + File.separator + emuType + File.separator + gameName + File.separator + "skill.cfg");
        // Deleting first means the file always starts empty, so old content never outlives a
        // shorter new JSON.
        if (file.exists()) {
            file.delete();
        }
        SkillBean skillBean = new SkillBean();

        // The bean title uses the same literal that onBindViewHolder compares each item's title
        // with.
        skillBean.setTitle("自定义");
        skillBean.setJineng(skillItems);

        file.createNewFile();
        RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
        // The file was just created, so its length is 0 and writing starts at the beginning.
        randomFile.seek(file.length());
        String json = JsonUtils.toJson(skillBean);
        // getBytes() encodes with the platform default charset.
        randomFile.write(json.getBytes());
        randomFile.close();
    }

    @Override
    public int getItemCount() {
        return skillItems.size();
    }

    private int screenWidth;
    private int screenHeight;

    /**
     * Reads the current display size in pixels into screenWidth and screenHeight; showSkillEditor
     * calls it before each popup, so a rotation since the last popup is picked up.
     */
    public void updateScreenSize() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SkillItem item = skillItems.get(position);
        holder.skillNameView.setText(item.getSkillname());
        // The key label shows skillset, which SkillEditCallback fills with the arrow and letter
        // text, not the tag string.
        holder.skillKeyView.setText(item.getSkillset());
        // position must be 0 to 3 here, since skillIcons has four entries.
        holder.skillIconView.setImageDrawable(activity.getResources().getDrawable(skillIcons[position]));
        // Only rows whose title equals the custom literal get a click handler; others are
        // display-only. The handler captures this position, which the callback later passes to
        // notifyItemChanged.
        if (item.getTitle().equals("自定义")) {
            holder.itemLayout.setOnClickListener(new SkillEditClickListener(this, item, position));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // RecyclerView while leaving attachment to it.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_skill_jineng, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * Caches the four views of one row so binding avoids repeated findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView skillNameView;

        private ImageView skillIconView;

        private TextView skillKeyView;

        private LinearLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            skillNameView = itemView.findViewById(R.id.tv_skill_jineng);
            skillIconView = itemView.findViewById(R.id.iv_add_skill);
            skillKeyView = itemView.findViewById(R.id.key_se);
            itemLayout = itemView.findViewById(R.id.skill_item);
        }


    }

    /**
     * Opens the editor popup; skillAddListener receives (symbol text, tag string) when Save is
     * pressed, and is never called if the popup is closed with the close icon.
     */
    public void showSkillEditor(StringPairListener skillAddListener) {
        // Wrapped in runOnUiThread so callers on other threads can open it, since view creation
        // and showing must happen on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inflated with a null parent because the PopupWindow supplies its own container.
                View inflate = LayoutInflater.from(activity).inflate(R.layout.translate_to_setting, null);
                updateScreenSize();
                // Popup is 60% of the width and 70% of the height, truncated to int; e.g.
                // 1920x1080 gives 1152x756.
                PopupWindow popupWindow = new PopupWindow(inflate, (int) (screenWidth * 0.6), (int) (screenHeight * 0.7));
                // ll_add_skill collects one TextView per pressed key, in press order; the Save
                // handler reads them back in that order.
                LinearLayout ll_add_skill = inflate.findViewById(R.id.ll_add_skill);
                // 关闭
                inflate.findViewById(R.id.iv_key_setting_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                // 上
                Button btn_key_up = inflate.findViewById(R.id.btn_key_up);
                // Every key button below follows the same pattern: it appends a black TextView
                // holding the key symbol and the button's tag, copied so Save can read it later;
                // the tag must be non-null because Save calls toString() on it.
                btn_key_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = new TextView(activity);
                        textView.setText("↑");
                        textView.setTag(v.getTag());
                        textView.setTextColor(activity.getResources().getColor(R.color.black));
                        ll_add_skill.addView(textView);
                    }
                });
                // 下
                Button btn_key_down = inflate.findViewById(R.id.btn_key_down);
                btn_key_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = new TextView(activity);
                        textView.setText("↓");
                        textView.setTag(v.getTag());
                        textView.setTextColor(activity.getResources().getColor(R.color.black));
                        ll_add_skill.addView(textView);
                    }
                });
                // 左
                Button btn_key_left = inflate.findViewById(R.id.btn_key_left);
                btn_key_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = new TextView(activity);
                        textView.setText("←");
                        textView.setTag(v.getTag());
                        textView.setTextColor(activity.getResources().getColor(R.color.black));
                        ll_add_skill.addView(textView);
                    }
                });
                // 右
                Button btn_key_right = inflate.findViewById(R.id.btn_key_right);
                btn_key_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = new TextView(activity);
                        textView.setText("→");
                        textView.setTag(v.getTag());
                        textView.setTextColor(activity.getResources().getColor(R.color.black));
                        ll_add_skill.addView(textView);
                    }
                });
                // 左下
                Button btn_key_left_down = inflate.findViewById(R.id.btn_key_left_down);
                btn_key_left_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = new TextView(activity);
                        textView.setText("↙");
                        textView.setTag(v.getTag());
                        textView.setTextColor(activity.getResources().getColor(R.color.black));
                        ll_add_skill.addView(textView);
                    }
                });
                // 右下
                Button btn_key_right_dowun = inflate.findViewById(R.id.btn_key_right_dowun);
                btn_key_right_dowun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = new TextView(activity);
                        textView.setText("↘");
                        textView.setTag(v.getTag());
                        textView.setTextColor(activity.getResources().getColor(R.color.black));
                        ll_add_skill.addView(textView);
                    }
                });
                // a
                Button btn_key_a = inflate.findViewById(R.id.btn_key_a);
                btn_key_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = new TextView(activity);
                        textView.setText("A");
                        textView.setTag(v.getTag());
                        textView.setTextColor(activity.getResources().getColor(R.color.black));
                        ll_add_skill.addView(textView);
                    }
                });
                // b
                Button btn_key_b = inflate.findViewById(R.id.btn_key_b);
                btn_key_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = new TextView(activity);
                        textView.setText("B");
                        textView.setTag(v.getTag());
                        textView.setTextColor(activity.getResources().getColor(R.color.black));
                        ll_add_skill.addView(textView);
                    }
                });
                // c
                Button btn_key_c = inflate.findViewById(R.id.btn_key_c);
                btn_key_c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = new TextView(activity);
                        textView.setText("C");
                        textView.setTag(v.getTag());
                        textView.setTextColor(activity.getResources().getColor(R.color.black));
                        ll_add_skill.addView(textView);
                    }
                });
                // d
                Button btn_key_d = inflate.findViewById(R.id.btn_key_d);
                btn_key_d.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView textView = new TextView(activity);
                        textView.setText("D");
                        textView.setTag(v.getTag());
                        textView.setTextColor(activity.getResources().getColor(R.color.black));
                        ll_add_skill.addView(textView);
                    }
                });

                Button btn_key_save = inflate.findViewById(R.id.btn_key_save);
                btn_key_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // skillName gathers tags and skillText gathers symbols; with no presses
                        // both stay empty and that empty pair is still sent to the listener.
                        String skillName = "";
                        String skillText = "";

                        if (ll_add_skill.getChildCount() > 0) {
                            for (int i = 0; i < ll_add_skill.getChildCount(); i++) {
                                TextView childAt = (TextView) ll_add_skill.getChildAt(i);
                                String tag = childAt.getTag().toString();
                                // Example: pressing ↓, →, A appends "↓→A" to skillText and the
                                // three buttons' tags, joined with no separator, to skillName.
                                skillName += tag;
                                CharSequence charSequence = childAt.getText();
                                skillText += charSequence.toString();
                            }

                        }

                        // The listener runs before saveSkillConfig so SkillEditCallback has
                        // already updated the SkillItem in skillItems; reversing the order would
                        // save the old values.
                        skillAddListener.onStringPair(skillText, skillName);
                        // A failed save is only logged; the item stays changed in memory and the
                        // popup still closes.
                        try {
                            saveSkillConfig();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        popupWindow.dismiss();
                    }
                });
                // Touches outside the popup do not dismiss it.
                popupWindow.setOutsideTouchable(false);
                // 显示PopupWindow
                View rootview = activity.getWindow().getDecorView();
                // Anchored to the activity's decor view and centred with zero offset.
                popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
            }
        });

    }
}
