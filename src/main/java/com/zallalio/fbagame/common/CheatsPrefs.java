/*
 * Keeps per-cheat date strings in the "cheatstools" store, so a cheat counts as valid only on the
 * day its date matches today's; clearCheats wipes the whole file.
 */
package com.zallalio.fbagame.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.PrefsHelper;

public class CheatsPrefs {

    private static final String cheatsFileName = "cheatstools";

    private static PrefsHelper storage=PrefsHelper.InstanceCache.getInstance(cheatsFileName);

    public static void clearCheats(Context context) {
        // Goes to SharedPreferences directly instead of through storage, and commit writes
        // synchronously before returning.
        SharedPreferences settings = context.getSharedPreferences(cheatsFileName, 0);
        if(settings!=null){
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.commit();
        }
    }

    public static void setCheat(Context context,String key,String date) {
        if (storage!=null){
            storage.putString(context,key,date);
        }

    }

    public static boolean isCheatValid(Context context, String key) {
        if (storage!=null&&storage.getString2(context, key) != null) {
           String cacheDate= storage.getString2(context, key);

           // The stored date must equal GameUtils.getTodayCompact() exactly; a value saved on any
           // other day returns false.
           if (cacheDate.equals(GameUtils.getTodayCompact())){
               return  true;
           }else {
               return false;
           }

        }
        return false;
    }


}
