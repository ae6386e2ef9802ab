/*
 * Lets the player place emulator buttons on a nine-slot on-screen grid and pick a d-pad or analog
 * direction control for one game, then turns that layout into an overlay config file. loadData
 * restores the saved layout from AppPrefs, or applies defaults through resetKeys, and fetches
 * PressKeyInfo, whose fields map the letters a, b, x and y to input names. The slot dialogs call
 * back into displayImage and loadImage, which store each choice in the view's tag, while the
 * view's name holds its slot number. The save button gathers those tag-name pairs, stores them in
 * AppPrefs and writes the config through writeOverlayConfig and writeConfigFile.
 */
package com.zallalio.fbagame.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.callback.ImageLoadCallback;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.PressKeyInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.view.KeyImageView;
import com.zallalio.fbagame.view.NewDirSettingDialog;
import com.zallalio.fbagame.view.NewKeySettingDialog;

import java.io.File;
import java.io.RandomAccessFile;

public class KeySettingActivity extends BaseActivity implements View.OnClickListener, ImageLoadCallback {

    /**
     * The children of this container are rows of slot views. getKeyTags, clearKey and
     * applySavedKey walk it two levels deep and cast each slot, so every child of a row must be a
     * KeyImageView.
     */
    private LinearLayout keyLayout;
    private KeyImageView keyA, keyB, keyX, keyY;
    private KeyImageView addKeyOne, addKeyTwo, addKeyThree, addKeyFour, addKeyFive;
    private ImageView directionView, backgroundView;
    /**
     * Set by loadPressKeyInfo on a status "1" response and read by getKeyName when the layout is
     * saved.
     */
    private PressKeyInfo.PressKeyBean pressKeyBean;

    private String gameId, emuType;
    private NewKeySettingDialog keyDialog;
    /**
     * Set by resetKeys and cleared by each onClick. When it is true at save time, the save button
     * only closes the screen.
     */
    private boolean modified = false;
    // Overlay slot centres, indexed by a key view's name minus one
    private final String[] keyPositions = {
            " 0.71198,0.43493", "0.82604,0.40186", " 0.9375,0.37741",
            "0.71198,0.65963", "0.82604,0.62593", "0.9375,0.59537",
            "0.71406,0.88333", "0.82604,0.84907", "0.9375,0.81944"
    };

    /**
     * Collects one "tag-name" string per slot that holds a key, row by row, and leaves out empty
     * slots whose tag is null. For example, keyA after resetKeys gives "a-8". This is the form
     * that applySavedKey reads back and that the save button parses.
     */
    private JSONArray getKeyTags() {
        JSONArray keys = new JSONArray();
        for (int i = 0; i < keyLayout.getChildCount(); i++) {
            ViewGroup screen = (ViewGroup) keyLayout.getChildAt(i);
            for (int j = 0; j < screen.getChildCount(); j++) {
                KeyImageView view = (KeyImageView) screen.getChildAt(j);
                if (view.getTag() != null) {
                    keys.add(view.getTag().toString() + "-" + view.getName());
                }
            }
        }
        return keys;
    }

    /**
     * Maps a key tag to its slot image. Any tag not listed falls back to the add image, the same
     * one an empty slot shows.
     */
    private Drawable getKeyDrawable(String keyName) {
        switch (keyName) {
            case "ab":
                return getResources().getDrawable(R.drawable.ab_unselect);
            case "x":
                return getResources().getDrawable(R.drawable.x);
            case "y":
                return getResources().getDrawable(R.drawable.y);
            case "z":
                return getResources().getDrawable(R.drawable.z);
            case "a":
                return getResources().getDrawable(R.drawable.a);
            case "b":
                return getResources().getDrawable(R.drawable.b);
            case "bx":
                return getResources().getDrawable(R.drawable.bc_unselect);
            case "by":
                return getResources().getDrawable(R.drawable.bd_unselect);
            case "xy":
                return getResources().getDrawable(R.drawable.cd_unselect);
            case "ax":
                return getResources().getDrawable(R.drawable.ac_unselect);
            case "abx":
                return getResources().getDrawable(R.drawable.abc_unselect);
            case "abxy":
                return getResources().getDrawable(R.drawable.abcd_unselect);
            default:
                return getResources().getDrawable(R.drawable.add);
        }
    }

    /**
     * Only the single letters a, b, x and y are translated: the bean is turned into JSON and the
     * field named by the letter is read, so the bean's field names must match those letters. Any
     * other letter, such as "z", goes into the config unchanged.
     */
    private String getKeyName(String key) {
        if (key.equals("a") || key.equals("b") || key.equals("x") || key.equals("y")) {
            JSONObject object = JSON.parseObject(JsonUtils.toJson(pressKeyBean));
            return object.getString(key);
        } else {
            return key;
        }
    }

    private void loadPressKeyInfo() {
        // Requests the button-name mapping for gameId, so gameId must already be set, as loadData
        // does before calling this.
        ApiClient.getInstance(KeySettingActivity.this).getPressKeyInfo(new ResponseCallback<PressKeyInfo>() {
            @Override
            public void onSuccess(PressKeyInfo response) {
                // Any status other than "1" closes the screen and shows the server's message.
                // onFailure does nothing, so pressKeyBean keeps whatever value it had when the
                // save button reads it.
                if (response.getStatus().equals("1")) {
                    pressKeyBean = response.getData();
                } else {
                    finish();
                    BottomToast.showShort(KeySettingActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, gameId);
    }

    /**
     * Returns the normalized x,y centre of the menu button: centred at the top for "gba", and near
     * the top-right corner for every other type, including a null emuType.
     */
    private String getMenuPosition() {
        if (emuType != null && emuType.equals("gba")) {
            return "0.5026,0.11574";
        } else {
            return "0.91458,0.11574";
        }
    }

    /**
     * Frees the first slot whose tag equals key by showing the add image and clearing its tag,
     * while the slot keeps its name. displayImage calls this before placing a key, so a key picked
     * in the dialog is not left in a second slot. The result tells whether a slot was freed.
     */
    private boolean clearKey(String key) {
        for (int i = 0; i < keyLayout.getChildCount(); i++) {
            ViewGroup screen = (ViewGroup) keyLayout.getChildAt(i);
            for (int j = 0; j < screen.getChildCount(); j++) {
                ImageView view = (ImageView) screen.getChildAt(j);
                if (view.getTag() != null && view.getTag().toString().equals(key)) {
                    view.setImageDrawable(getResources().getDrawable(R.drawable.add));
                    view.setTag(null);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Restores the default layout and drops all saved state for gameId: both preference entries
     * become null and the config file is deleted. Names are slot numbers 1 to 9 that index
     * keyPositions from 1. X takes 5, Y 6, A 8 and B 9, and the five add slots take 7, 4, 1, 2 and
     * 3.
     */
    private void resetKeys() {
        this.modified = true;
        AppPrefs.setFangxiangKey(this, gameId, null);
        AppPrefs.setGameKey(this, gameId, null);
        directionView.setImageDrawable(getResources().getDrawable(R.drawable.icon_key_fang));
        directionView.setTag("fangxiang");

        keyA.setImageDrawable(getResources().getDrawable(R.drawable.a));
        keyA.setTag("a");
        keyA.setName("8");

        keyB.setImageDrawable(getResources().getDrawable(R.drawable.b));
        keyB.setTag("b");
        keyB.setName("9");

        keyX.setImageDrawable(getResources().getDrawable(R.drawable.x));
        keyX.setTag("x");
        keyX.setName("5");

        keyY.setImageDrawable(getResources().getDrawable(R.drawable.y));
        keyY.setTag("y");
        keyY.setName("6");

        addKeyOne.setImageDrawable(getResources().getDrawable(R.drawable.add));
        addKeyOne.setTag(null);
        addKeyOne.setName("7");

        addKeyTwo.setImageDrawable(getResources().getDrawable(R.drawable.add));
        addKeyTwo.setTag(null);
        addKeyTwo.setName("4");

        addKeyThree.setImageDrawable(getResources().getDrawable(R.drawable.add));
        addKeyThree.setTag(null);
        addKeyThree.setName("1");

        addKeyFour.setImageDrawable(getResources().getDrawable(R.drawable.add));
        addKeyFour.setTag(null);
        addKeyFour.setName("2");

        addKeyFive.setImageDrawable(getResources().getDrawable(R.drawable.add));
        addKeyFive.setTag(null);
        addKeyFive.setName("3");

        // This is the same file that writeConfigFile writes, because the public directory it asks
        // for lies under this storage root.
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + gameId + ".cfg");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Hides the status and navigation bars and lays the content out behind them. Sticky immersive
     * mode, added only on KitKat and later, lets bars revealed by a swipe hide again on their own.
     */
    private void hideSystemUi() {
        Window window = getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Restores one saved entry. For example, "ab-4" gives every slot named "4" the ab image and
     * the tag "ab". An entry without "-" throws ArrayIndexOutOfBoundsException at strs[1], and a
     * slot name that matches no view changes nothing.
     */
    private void applySavedKey(String position) {
        String[] strs = position.split("-");
        String keyName = strs[0];
        String positionName = strs[1];
        for (int i = 0; i < keyLayout.getChildCount(); i++) {
            ViewGroup screen = (ViewGroup) keyLayout.getChildAt(i);
            for (int j = 0; j < screen.getChildCount(); j++) {
                KeyImageView view = (KeyImageView) screen.getChildAt(j);
                if (view.getName().equals("" + positionName)) {
                    view.setImageDrawable(getKeyDrawable(keyName));
                    view.setTag(keyName);
                    view.setName("" + positionName);
                }
            }
        }
    }

    /**
     * Dialog callback for a chosen key: the key is first taken off any slot that holds it, then
     * placed on imageView, and the shared keyDialog is closed. keyDialog is created in onClick
     * before any key dialog is shown.
     */
    @Override
    public void displayImage(String key, ImageView imageView) {
        clearKey(key);
        imageView.setImageDrawable(getKeyDrawable(key));
        imageView.setTag(key);
        keyDialog.dismiss();
    }

    /**
     * Direction dialog callback. At save time "fangxiang" selects getDpadConfig and any other tag
     * selects getAnalogConfig, and the image shown here follows the same split.
     */
    @Override
    public void loadImage(String key, ImageView imageView) {
        imageView.setTag(key);
        if (key.equals("fangxiang")) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_key_fang));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_yuan_unselect));
        }
    }

    /**
     * Each click clears modified, so after a reset, opening any dialog makes the save button
     * rebuild and write the config instead of just closing. A single NewKeySettingDialog is
     * created on first use and pointed at the tapped slot with setCallback, while the direction
     * dialog is built anew on each tap.
     */
    @Override
    public void onClick(View v) {
        this.modified = false;
        if (keyDialog == null) {
            keyDialog = new NewKeySettingDialog(KeySettingActivity.this);
        }
        switch (v.getId()) {
            case R.id.iv_key_direction:
                NewDirSettingDialog dirSettingDialog = new NewDirSettingDialog(this, directionView, this);
                dirSettingDialog.show();
                break;
            case R.id.iv_a:
                keyDialog.setCallback(this, keyA);
                keyDialog.show();
                break;
            case R.id.iv_b:
                keyDialog.setCallback(this, keyB);
                keyDialog.show();
                break;
            case R.id.iv_x:
                keyDialog.setCallback(this, keyX);
                keyDialog.show();
                break;
            case R.id.iv_y:
                keyDialog.setCallback(this, keyY);
                keyDialog.show();
                break;
            case R.id.iv_add_one:
                keyDialog.setCallback(this, addKeyOne);
                keyDialog.show();
                break;
            case R.id.iv_add_two:
                keyDialog.setCallback(this, addKeyTwo);
                keyDialog.show();
                break;
            case R.id.iv_add_three:
                keyDialog.setCallback(this, addKeyThree);
                keyDialog.show();
                break;
            case R.id.iv_add_four:
                keyDialog.setCallback(this, addKeyFour);
                keyDialog.show();
                break;
            case R.id.iv_add_five:
                keyDialog.setCallback(this, addKeyFive);
                keyDialog.show();
                break;
            case R.id.tv_key_reset:
                resetKeys();
                break;
            default:
                break;
        }
    }

    /**
     * Reapplies the hidden system bars each time the window regains focus, for example after a
     * dialog closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    /**
     * Relies on the views found in initView. The saved layout is a JSON array of "tag-name"
     * strings as produced by getKeyTags, and when none is stored, resetKeys applies the defaults.
     */
    @Override
    protected void loadData() {
        gameId = getIntent().getStringExtra("game_id");
        emuType = getIntent().getStringExtra("emu_type");
        String logoUrl = getIntent().getStringExtra("logo_url");
        if (AppPrefs.getGameKey(KeySettingActivity.this, gameId) != null) {
            JSONArray keys = JSON.parseArray(AppPrefs.getGameKey(this, gameId));
            for (int i = 0; i < keys.size(); i++) {
                String position = keys.getString(i);
                applySavedKey(position);
            }
        } else {
            resetKeys();
        }

        String fangxiangKey = AppPrefs.getFangxiangKey(KeySettingActivity.this, gameId);
        // A stored direction value replaces the view's tag and image; when none is stored, the tag
        // keeps its current value.
        if (fangxiangKey != null) {
            directionView.setTag(fangxiangKey);
            if (fangxiangKey.equals("fangxiang")) {
                directionView.setImageDrawable(getResources().getDrawable(R.drawable.icon_key_fang));
            } else {
                directionView.setImageDrawable(getResources().getDrawable(R.drawable.icon_yuan_unselect));
            }
        }

        // Without a logo URL the bundled background is shown. With one, the same drawable serves
        // as the placeholder and as the image on load errors.
        if (logoUrl != null) {
            Glide.with(App.getContext())
                    .load(logoUrl)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(R.drawable.match_game_bg)
                            .error(R.drawable.match_game_bg)
                    ).into(backgroundView);
        } else {
            Glide.with(App.getContext())
                    .load(getResources().getDrawable(R.drawable.match_game_bg))
                    .into(backgroundView);
        }

        loadPressKeyInfo();
    }

    @Override
    protected void initView() {
        // On Android P and later the window may extend into the display cutout, so the full-screen
        // layout reaches the short edges.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        hideSystemUi();
        setContentView(R.layout.activity_key_setting);

        StatReporter.reportItemView(11, gameId, "", "", "");

        keyLayout = (LinearLayout) findViewById(R.id.ll_key_setting);
        findViewById(R.id.tv_key_reset).setOnClickListener(this);

        backgroundView = findViewById(R.id.iv_key_setting_bg);

        keyA = (KeyImageView) findViewById(R.id.iv_a);
        keyA.setOnClickListener(this);

        keyB = (KeyImageView) findViewById(R.id.iv_b);
        keyB.setOnClickListener(this);

        keyX = (KeyImageView) findViewById(R.id.iv_x);
        keyX.setOnClickListener(this);

        keyY = (KeyImageView) findViewById(R.id.iv_y);
        keyY.setOnClickListener(this);

        addKeyOne = (KeyImageView) findViewById(R.id.iv_add_one);
        addKeyOne.setOnClickListener(this);

        addKeyTwo = (KeyImageView) findViewById(R.id.iv_add_two);
        addKeyTwo.setOnClickListener(this);

        addKeyThree = (KeyImageView) findViewById(R.id.iv_add_three);
        addKeyThree.setOnClickListener(this);

        addKeyFour = (KeyImageView) findViewById(R.id.iv_add_four);
        addKeyFour.setOnClickListener(this);

        addKeyFive = (KeyImageView) findViewById(R.id.iv_add_five);
        addKeyFive.setOnClickListener(this);

        directionView = (ImageView) findViewById(R.id.iv_key_direction);
        directionView.setOnClickListener(this);

        findViewById(R.id.btn_key_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Right after a reset the stored layout and config are already cleared
                if (KeySettingActivity.this.modified) {
                    finish();
                } else {
                    // Preferences are written once the config is built. If building it fails,
                    // the saved layout and the old config file stay, "保存失败" shows and the
                    // screen remains open.
                    JSONArray keys = getKeyTags();
                    try {
                        String keyDesc = "";
                        // Descriptors 0 to 13 are fixed in writeOverlayConfig (0–10 direction, 11
                        // menu, 12 start, 13 fast forward), so slot keys are numbered from 14.
                        int index = 14;
                        for (int i = 0; i < keys.size(); i++) {
                            String keyStr = keys.getString(i);
                            String[] strs = keyStr.split("-");
                            String keyName = strs[0];

                            // The letters of a combined key are mapped one at a time through
                            // getKeyName and joined with "|". Empty pieces from the split are
                            // skipped, and only the first letter is written without a separator.
                            String[] keyNames = keyName.split("");
                            String desc = "";
                            for (int j = 0; j < keyNames.length; j++) {
                                if (keyNames[j].length() > 0) {
                                    if (desc.isEmpty()) {
                                        desc += getKeyName(keyNames[j]);
                                    } else {
                                        desc += "|" + getKeyName(keyNames[j]);
                                    }
                                }
                            }

                            // The slot number indexes keyPositions from 1, so "8" picks
                            // "0.82604,0.84907". A value that is not a number, or lies outside
                            // 1–9, throws and is caught below.
                            int position = Integer.parseInt(strs[1]);

                            // Example: if the first entry is "x-5" and the bean maps x to N, this
                            // writes overlay0_desc14 = "N,0.82604,0.62593,radial,0.04896,0.08704"
                            // and overlay0_desc14_overlay = c.png.
                            keyDesc += "overlay0_desc" + index + " = \"" + desc + "," + keyPositions[position - 1] + ",radial,0.04896,0.08704\"" + "\n" +
                                    "overlay0_desc" + index + "_overlay = " + mapKeyCode(keyName) + ".png" + "\n";
                            index++;
                        }

                        // For "gba", two fixed shoulder buttons follow the slot keys and take the
                        // next two descriptor numbers.
                        if (emuType != null && emuType.equals("gba")) {
                            keyDesc += "overlay0_desc" + index + " = \"l,0.14479,0.12593,rect,0.08021,0.06574\"" + "\n" +
                                    "overlay0_desc" + index + "_overlay = " + "l.png" + "\n";
                            index++;
                            keyDesc += "overlay0_desc" + index + " = \"r,0.87865,0.12593,rect,0.08021,0.06574\"" + "\n" +
                                    "overlay0_desc" + index + "_overlay = " + "r.png" + "\n";
                        }

                        // This must equal the number of overlay0 descriptors written. For four
                        // keys on "gba", descriptors 0–19 exist and count is 14 + 4 + 2 = 20.
                        int count = 14 + keys.size();
                        if (emuType != null && emuType.equals("gba")) {
                            count += 2;
                        }
                        AppPrefs.setFangxiangKey(KeySettingActivity.this, gameId, directionView.getTag().toString());
                        AppPrefs.setGameKey(KeySettingActivity.this, gameId, keys.toString());
                        // writeConfigFile catches and logs its own errors, so a failed file write
                        // still leaves the preferences saved and closes the screen.
                        writeOverlayConfig(keyDesc, count + "");

                        finish();
                    } catch (Exception e) {
                        BottomToast.showShort(KeySettingActivity.this, "保存失败");
                    }
                }
            }
        });
    }

    /**
     * Assembles the whole config, where overlay0 is the play screen and overlay1 the in-game menu.
     * The direction block fills descriptors 0–10 according to directionView's tag, 11–13 are menu,
     * start and fast forward, and keyDesc adds 14 onward. Descriptor 11 opens "landscape-menu",
     * and every overlay1 button whose next_target is set returns to "landscape". Lines starting
     * with "#" are written as commented-out entries. All coordinates are normalized, as the
     * _normalized lines declare.
     */
    private void writeOverlayConfig(String keyDesc, String descNums) {
        String content = "overlays = 2" + "\n" +
                "\n" +
                "overlay0_full_screen = true" + "\n" +
                "overlay0_normalized = true" + "\n" +
                "overlay0_name = \"landscape\"" + "\n" +
                "overlay0_range_mod = 1.0" + "\n" +
                "overlay0_alpha_mod = 2.0" + "\n" +
                "\n" +
                "overlay1_normalized = true" + "\n" +
                "overlay1_name = \"landscape-menu\"" + "\n" +
                "overlay1_full_screen = true" + "\n" +
                "\n" +
                "\n" +
                "overlay0_descs = " + descNums + "\n" +
                (directionView.getTag().toString().equals("fangxiang") ? getDpadConfig() : getAnalogConfig()) +
                "\n" +
                "overlay0_desc11 = \"overlay_next," + getMenuPosition() + ",radial,0.02604,0.0463\"" + "\n" + //menu
                "overlay0_desc11_overlay = setting.png" + "\n" +
                "overlay0_desc11_next_target = \"landscape-menu\"" + "\n" +
                "\n" +
                "overlay0_desc12 = \"start,0.61198,0.80741,rect,0.04167,0.03426\"" + "\n" + //start
                "overlay0_desc12_overlay = start_psx.png" + "\n" +
                "\n" +
                "overlay0_desc13 = \"toggle_fast_forward,0.50052,0.80741,rect,0.04167,0.03426\"" + "\n" + //fast_forward
                "overlay0_desc13_overlay =fast.png" + "\n" +
                "\n" +
                keyDesc + "\n" +
                "#overlay0_desc23 = \"l,0.14479,0.12593,rect,0.08021,0.06574\"" + "\n" + //l
                "#overlay0_desc23_overlay = L.png" + "\n" +
                "\n" +
                "#overlay0_desc24 = \"r,0.87865,0.12593,rect,0.08021,0.06574\"" + "\n" + //r
                "#overlay0_desc24_overlay = R.png" + "\n" +
                "\n" +
                "overlay1_descs = 9" + "\n" +
                "overlay1_desc0  = \"nul,0.51641,0.51574,radial,0.32682,0.44537\"" + "\n" +
                "overlay1_desc0_overlay = bg_setting.png" + "\n" +
                "\n" +
                "overlay1_desc1  = \"pause_toggle|save_state|overlay_next,0.31615,0.55648,rect,0.10052,0.08426\"" + "\n" + //save
                "overlay1_desc1_overlay = save.png" + "\n" +
                "overlay1_desc1_next_target = \"landscape\"" + "\n" +
                "\n" +
                "overlay1_desc2  = \"pause_toggle|load_state|overlay_next,0.51615,0.55648,rect,0.10052,0.08426\"" + "\n" + //load
                "overlay1_desc2_overlay = load.png" + "\n" +
                "overlay1_desc2_next_target = \"landscape\"" + "\n" +
                "\n" +
                "overlay1_desc3  = \"pause_toggle|reset|overlay_next,0.31615,0.37315,rect,0.10052,0.08426\"" + "\n" + //reset
                "overlay1_desc3_overlay = reset.png" + "\n" +
                "overlay1_desc3_next_target = \"landscape\"" + "\n" +
                "\n" +
                "overlay1_desc4  = \"exit_emulator,0.71615,0.55648,rect,0.10052,0.08426\"" + "\n" + //exit
                "overlay1_desc4_overlay = exit.png" + "\n" +
                "overlay1_desc4_next_target = \"landscape\"" + "\n" +
                "\n" +
                "overlay1_desc5 = \"overlay_next|pause_toggle,0.51615,0.81574,rect,0.30052,0.08426\"" + "\n" + //back
                "overlay1_desc5_overlay = back.png" + "\n" +
                "overlay1_desc5_next_target = \"landscape\"" + "\n" +
                "\n" +
                "\n" +
                "overlay1_desc6 = \"nul,0.5151,0.13889,rect,0.31875,0.06667\"" + "\n" + //title
                "overlay1_desc6_overlay = title.png" + "\n" +
                "overlay1_desc6_next_target = \"landscape\"" + "\n" +
                "\n" +
                "overlay1_desc7 = \"toggle_fullscreen,0.51615,0.37315,rect,0.10052,0.08426\"" + "\n" + //screenshot
                "overlay1_desc7_overlay = screenshot.png" + "\n" +
                "overlay1_desc7_next_target = \"landscape\"" + "\n" +
                "\n" +
                "overlay1_desc8 = \"pause_toggle|audio_mute|overlay_next,0.71615,0.37315,rect,0.10052,0.08426\"" + "\n" + //mute
                "overlay1_desc8_overlay = audio.png" + "\n" +
                "overlay1_desc8_next_target = \"landscape\"" + "\n" +
                "\n";
        writeConfigFile(content);
    }

    /**
     * Chooses the overlay image name. A single "x" uses c.png and a single "y" uses d.png, while
     * every other tag, combined ones included, uses its own name, so "ab" gives ab.png.
     */
    private String mapKeyCode(String key) {
        switch (key) {
            case "x":
                return "c";
            case "y":
                return "d";
            default:
                return key;
        }
    }

    /**
     * D-pad block for descriptors 0–10: 0 and 1 are tiny "nul" areas with their images commented
     * out, 2 is select, 3–6 are the four directions with images, and 7–10 are diagonal zones
     * without images.
     */
    private String getDpadConfig() {
        return "overlay0_desc0 = \"nul,8e-05,0.00069,radial,5e-05,0.00015\"" + "\n" +
                "#overlay0_desc0_overlay = thumbstick-background.png" + "\n" +
                "\n" +
                "overlay0_desc1 = \"nul,8e-05,0.00069,radial,2e-05,7e-05\"" + "\n" +
                "#overlay0_desc1_overlay = thumbstick-pad.png" + "\n" +
                "\n" +
                "overlay0_desc1_range_mod = 5.0" + "\n" +
                "overlay0_desc1_pct = 0.6" + "\n" +
                "overlay0_desc1_movable = true" + "\n" +
                "\n" +
                "\n" +
                "overlay0_desc2 = \"select,0.38906,0.80741,rect,0.04167,0.03426\"" + "\n" + //select
                "overlay0_desc2_overlay = select_psx.png" + "\n" +
                "overlay0_desc3 = \"left,0.07448,0.71759,rect,0.03854,0.06574\"" + "\n" + //left
                "overlay0_desc3_overlay = dpad-left.png" + "\n" +
                "\n" +
                "overlay0_desc4 = \"right,0.22135,0.71759,rect,0.03854,0.06574\"" + "\n" + //right
                "overlay0_desc4_overlay = dpad-right.png" + "\n" +
                "\n" +
                "overlay0_desc5 = \"up,0.14792,0.58704,rect,0.03698,0.06852\"" + "\n" + //up
                "overlay0_desc5_overlay = dpad-up.png" + "\n" +
                "\n" +
                "overlay0_desc6 = \"down,0.14792,0.84815,rect,0.03698,0.06852\"" + "\n" + //down
                "overlay0_desc6_overlay = dpad-down.png" + "\n" +
                "\n" +
                "overlay0_desc7 = \"left|up,0.075,0.58796,rect,0.03385,0.06019\"" + "\n" +
                "overlay0_desc8 = \"right|up,0.23125,0.58796,rect,0.03385,0.06019\"" + "\n" +
                "overlay0_desc9 = \"left|down,0.05937,0.86574,rect,0.03385,0.06019\"" + "\n" +
                "overlay0_desc10 =\"right|down,0.23125,0.86574,rect,0.03385,0.06019\"" + "\n";
    }

    /**
     * Analog block for the same numbers: 0 and 1 form an analog_left stick with background and pad
     * images, and 1 is movable. Select and the same direction and diagonal areas stay defined,
     * with the d-pad images commented out.
     */
    private String getAnalogConfig() {
        return "overlay0_desc0 = \"analog_left,0.16042,0.75,radial,0.09375,0.16667\"" + "\n" + //analog left
                "overlay0_desc0_overlay = thumbstick-background.png" + "\n" +
                "\n" +
                "overlay0_desc1 = \"analog_left,0.16042,0.75,radial,0.04193,0.07454\"" + "\n" + //analog left
                "overlay0_desc1_overlay = thumbstick-pad.png" + "\n" +
                "\n" +
                "overlay0_desc1_range_mod = 5.0" + "\n" +
                "overlay0_desc1_pct = 0.6" + "\n" +
                "overlay0_desc1_movable = true" + "\n" +
                "overlay0_desc2 = \"select,0.38906,0.80741,rect,0.04167,0.03426\"" + "\n" + //select
                "overlay0_desc2_overlay = select_psx.png" + "\n" +
                "overlay0_desc3 = \"left,0.07448,0.71759,rect,0.03854,0.06574\"" + "\n" + //left
                "#overlay0_desc3_overlay = dpad-left.png" + "\n" +
                "\n" +
                "overlay0_desc4 = \"right,0.22135,0.71759,rect,0.03854,0.06574\"" + "\n" + //right
                "#overlay0_desc4_overlay = dpad-right.png" + "\n" +
                "\n" +
                "overlay0_desc5 = \"up,0.14792,0.58704,rect,0.03698,0.06852\"" + "\n" + //up
                "#overlay0_desc5_overlay = dpad-up.png" + "\n" +
                "\n" +
                "overlay0_desc6 = \"down,0.14792,0.84815,rect,0.03698,0.06852\"" + "\n" + //down
                "#overlay0_desc6_overlay = dpad-down.png" + "\n" +
                "\n" +
                "overlay0_desc7 = \"left|up,0.075,0.58796,rect,0.03385,0.06019\"" + "\n" +
                "overlay0_desc8 = \"right|up,0.23125,0.58796,rect,0.03385,0.06019\"" + "\n" +
                "overlay0_desc9 = \"left|down,0.05937,0.86574,rect,0.03385,0.06019\"" + "\n" +
                "overlay0_desc10 =\"right|down,0.23125,0.86574,rect,0.03385,0.06019\"" + "\n";
    }

    /**
     * Replaces the game's config file: any old file is deleted and a new empty one is created, so
     * seeking to its length lands at 0 and the content is written from the start in the platform
     * default charset. The parent directory is not created here. When it is missing, or on any
     * other error, the exception is only logged, and the caller carries on as if the write had
     * worked.
     */
    public void writeConfigFile(String content) {
        try {
            String path = Environment.getExternalStoragePublicDirectory(
                    Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat").getPath();
            File file = new File(path + "/" + gameId + ".cfg");

            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();

            RandomAccessFile mm = new RandomAccessFile(file, "rw");
            mm.seek(file.length());
            mm.write(content.getBytes());
            mm.close();
        } catch (Exception e) {
            Log.e("lytest", "Error on write File:" + e);
        }
    }
}
