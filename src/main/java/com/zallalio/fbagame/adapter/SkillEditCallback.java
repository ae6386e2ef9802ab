/*
 * Writes the skill editor's two result strings into the clicked SkillItem, then redraws that
 * item's row.
 */
package com.zallalio.fbagame.adapter;

import com.zallalio.fbagame.callback.StringPairListener;

class SkillEditCallback implements StringPairListener {
    final SkillEditClickListener clickListener;

    SkillEditCallback(final SkillEditClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onStringPair(String first, String second) {
        // first becomes skillset, the symbol text shown in skillKeyView; second becomes skillkey,
        // the joined tag string.
        clickListener.skillItem.setSkillset(first);
        clickListener.skillItem.setSkillkey(second);
        clickListener.adapter.notifyItemChanged(clickListener.position);
    }
}
