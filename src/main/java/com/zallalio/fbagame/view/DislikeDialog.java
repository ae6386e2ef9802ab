/*
 * Shows a custom dislike dialog for an ad. The constructor flattens the ad's dislike reasons into
 * one list of leaf words. An inner adapter draws each word as a centered text row, and tapping a
 * row closes the dialog and reports the word to the item listener. When the dislike info carries a
 * personalization prompt, an extra text view appears; clicking it notifies the prompt listener and
 * then calls the base class's prompt activity. Listeners are read only inside the click handlers,
 * so they can be set at any time before a click.
 */
package com.zallalio.fbagame.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.zallalio.fbagame.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {

    final DislikeInfo dislikeInfo;
    /**
     * Holds only words without second options, in their original order.
     */
    final List<FilterWord> filterWords;
    /**
     * May be null; onCreate reveals the prompt view only when it is set.
     */
    final PersonalizationPrompt personalizationPrompt;
    private OnDislikeItemClickListener dislikeItemListener;
    private OnPersonalizePromptClickListener promptListener;

    public DislikeDialog(@NonNull Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        // dislikeInfo must not be null, because it is read here straight away.
        this.filterWords = flattenFilterWords(dislikeInfo.getFilterWords()); //判断是否有二级选择
        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt(); //判断是否有模块化推荐
    }

    /**
     * Recursively replaces each word that has second options with its own flattened options, so
     * parent words are dropped and only leaves remain. Example: [A, B{B1, B2{B2a}}, C] becomes [A,
     * B1, B2a, C]. A null input, including a null options list, adds nothing and gives an empty
     * list.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> newWords = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord word : filterWords) {
                //hasSecondOptions当FilterWord拥有二级选项时，hasSecondOptions()返回true
                if (word.hasSecondOptions()) {
                    newWords.addAll(flattenFilterWords(word.getOptions()));
                } else {
                    newWords.add(word);
                }
            }
        }
        return newWords;
    }

    public void setDislikeItemListener(OnDislikeItemClickListener onDislikeItemClick) {
        this.dislikeItemListener = onDislikeItemClick;
    }

    public void setPromptListener(
            OnPersonalizePromptClickListener promptListener) {
        this.promptListener = promptListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same id that getTTDislikeListViewIds returns.
        TTDislikeListView dislikeListView = findViewById(R.id.lv_dislike_custom);
        dislikeListView.setAdapter(new DislikeWordAdapter());
        dislikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, and it closes even when no listener
                // is set.
                dismiss();
                if (dislikeItemListener != null) {
                    FilterWord filterWord = null;
                    // If the adapter lookup or the cast fails, filterWord stays null.
                    try {
                        filterWord = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable throwable) {
                        // the listener is still notified, with null
                    }
                    dislikeItemListener.onWordSelected(filterWord);
                }
            }
        });
        // Without a prompt, the text view keeps the visibility set in the layout.
        if (personalizationPrompt != null) {
            TextView tvPersonalizePrompt = findViewById(R.id.tv_personalize_prompt);
            tvPersonalizePrompt.setVisibility(View.VISIBLE);
            tvPersonalizePrompt.setText(personalizationPrompt.getName());
            tvPersonalizePrompt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (promptListener != null) {
                        promptListener.onPromptClick(personalizationPrompt);
                    }
                    // This runs after the listener and also runs when no prompt listener is set.
                    startPersonalizePromptActivity();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    /**
     * Backs the list view with filterWords, and each item id is just its position.
     */
    class DislikeWordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Example: position 2 of [A, B1, B2a, C] gives B2a.
            FilterWord word = (FilterWord) getItem(position);
            // Each row is a new TextView with 40 px padding on every side, black centered text and
            // the word's name.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(word.getName());
            notifyDataSetChanged();
            return textView;
        }
    }

    /**
     * Called after the dialog is dismissed, with the tapped word or with null if the item could
     * not be read.
     */
    public interface OnDislikeItemClickListener {
        void onWordSelected(FilterWord filterWord);
    }

    /**
     * Receives the dialog's prompt before the base class's prompt activity is started.
     */
    public interface OnPersonalizePromptClickListener {
        void onPromptClick(PersonalizationPrompt prompt);
    }
}
