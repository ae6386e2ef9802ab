/*
 * A plain Dialog subclass that only passes its context to Dialog's constructor.
 */
package com.zallalio.fbagame.activity;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

public class RecommendActivity extends Dialog{
    public RecommendActivity(@NonNull Context context) {
        super(context);
    }
}
