/*
 * Row click handler that remembers the adapter, item and position it was bound for, and opens the
 * skill editor with a callback that writes the result back to them.
 */
package com.zallalio.fbagame.adapter;

import android.view.View;

import com.zallalio.fbagame.model.SkillItem;

class SkillEditClickListener implements View.OnClickListener {
    final SkillJinengAdapter adapter;
    final SkillItem skillItem;
    final int position;

    SkillEditClickListener(final SkillJinengAdapter adapter,
                           final SkillItem skillItem,
                           final int position) {
        this.adapter = adapter;
        this.skillItem = skillItem;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.showSkillEditor(new SkillEditCallback(this));

    }
}
