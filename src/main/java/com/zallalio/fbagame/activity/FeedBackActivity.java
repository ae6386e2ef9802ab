/*
 * Collects a feedback report and sends it through ApiClient: a game title with live name
 * suggestions, a body text, a feedback type from a radio group and up to four images. Each edit of
 * the title runs a name search, and the result appears in a drop-down popup under the field. The
 * adapter's listener callback publish fills the title and stores the game id as the title view's
 * tag. Picked images are compressed and shown in a four-column grid, with an add-image placeholder
 * while fewer than four are present; removals take the same index out of the cell list and the
 * path list. On submit, any images are uploaded first and their returned URLs joined into the
 * feedback request; with no images the request is sent at once.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import compress.image.core.ImageCompressor;
import compress.image.core.callback.BatchCompressCallback;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.FeedBackImgAdapter;
import com.zallalio.fbagame.adapter.FeedBackPPAdapter;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.callback.PublishListener;
import com.zallalio.fbagame.callback.PositionListener;
import com.zallalio.fbagame.model.GameNameBean;
import com.zallalio.fbagame.model.GameNameInfo;
import com.zallalio.fbagame.model.ImageItem;
import com.zallalio.fbagame.model.UserIdBean;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.view.GridSpacingItemDecoration;
import com.zallalio.fbagame.view.LastInputEditText;
import com.zallalio.fbagame.view.MyRadioGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, PositionListener, PublishListener {
    private String appName;
    RecyclerView imageRecycler;
    FeedBackImgAdapter imgAdapter;
    Button submitButton;
    LastInputEditText titleEdit;
    private RadioButton otherRadio;
    EditText contentEdit;
    PopupWindow popupWindow;
    private MyRadioGroup radioGroup;
    /**
     * Grid cells: compressed image paths in selection order, followed by addImageItem while fewer
     * than four images are shown.
     */
    private ArrayList<ImageItem> imageItems = new ArrayList<>();
    // Placeholder item that shows the "add image" cell
    private ImageItem addImageItem = new ImageItem();
    /**
     * Original paths returned by the image selector; handed back as the preselection the next time
     * the selector opens, and shortened in step with imageItems when a cell is removed.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private String appId;

    /**
     * URLs parsed from upload responses; cleared at each submit and joined with semicolons into
     * the feedback request.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    /**
     * Number of upload success responses received for the current submit, including ones whose
     * body failed to parse; the feedback request is sent when it equals the number of files.
     */
    private int uploadCount = 0;

    /**
     * Gates the suggestion popup; cleared when a suggestion is picked and set again when the user
     * shortens the title.
     */
    private boolean suggestEnabled = true;
    /**
     * Last non-empty title text seen before a change, compared with the new text to tell a
     * deletion from an insertion.
     */
    private String previousQuery;
    /**
     * Set while a submit is in flight so repeated taps send nothing; the upload failure callback
     * and both submit callbacks clear it.
     */
    private boolean submitting = false;
    /**
     * String form of the last suggestion list shown, so an identical result is not popped up again
     * while it is already the latest.
     */
    private String lastSuggestedName;
    /**
     * Tag of the checked feedback-type radio button; holds "5" until the group reports a change.
     */
    private String feedbackTypeId = "5";

    /**
     * Searches game names matching the title text; a result becomes a popup only while suggestions
     * are enabled and its string form differs from the previous one, so typing that yields the
     * same list leaves the current popup as it is. Failures are ignored.
     */
    private void searchGameName(String query) {
        ApiClient.getInstance(this).searchGameName(new ResponseCallback<GameNameInfo>() {
            @Override
            public void onSuccess(GameNameInfo response) {
                if (suggestEnabled) {
                    if (lastSuggestedName != null) {
                        if (!response.getData().toString().equals(lastSuggestedName)) {
                            showGamePopup(response.getData());
                        }
                    } else {
                        showGamePopup(response.getData());
                    }
                    // Recorded only while suggestions are enabled; results that arrive while they
                    // are off are not remembered.
                    lastSuggestedName = response.getData().toString();
                }
            }

            @Override
            public void onFailure(String errorResponse) {
            }
        }, query);
    }

    /**
     * Joins the paths with ";" between them: ["a","b","c"] gives "a;b;c", a single path gives that
     * path unchanged and an empty list gives an empty string.
     */
    private String joinImages(ArrayList<String> selectedPaths) {
        StringBuffer imagePath = new StringBuffer();
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (i != 0) {
                imagePath.append(";");
            }
            imagePath.append(selectedPaths.get(i));
        }
        return imagePath.toString();
    }

    /**
     * Builds a fresh drop-down list of game names anchored under the title field and as wide as
     * it, with this activity handed to the adapter as its listener.
     */
    private void showGamePopup(ArrayList<GameNameBean> items) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_feedback, null, false);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_feedback_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplication());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        FeedBackPPAdapter adapter = new FeedBackPPAdapter(this, items, this);
        recyclerView.setAdapter(adapter);
        // Any earlier popup is dismissed first so only one list is on screen; without this each
        // search result would stack another popup.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Created non-focusable so key input stays with the title field while the list is shown.
        popupWindow = new PopupWindow(contentView, titleEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(titleEdit);
    }

    @Override
    protected void initView() {
        appName = getIntent().getStringExtra("app_name");
        appId = getIntent().getStringExtra("app_id");
        imageRecycler = (RecyclerView) findViewById(R.id.rv_feedback_img);
        otherRadio = findViewById(R.id.rb_feedback_qita);
        radioGroup = findViewById(R.id.rg_feedback);
        // The "other" button starts checked; its listener is attached later, so feedbackTypeId
        // keeps its initial value until the user picks another type.
        otherRadio.setChecked(true);
        // Four columns, matching the four-image limit used by the selector and by the placeholder
        // checks.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(4, 30, false);
        imageRecycler.addItemDecoration(itemDecoration);
        imgAdapter = new FeedBackImgAdapter(this, imageItems, this);
        // The grid starts with only the placeholder cell.
        imageItems.add(addImageItem);
        imageRecycler.setAdapter(imgAdapter);

        findViewById(R.id.v_point).setVisibility(View.GONE);
        findViewById(R.id.toolbar_down).setVisibility(View.GONE);
        titleEdit = findViewById(R.id.et_feed_title);
        // The prefill happens before the text watcher is attached, so this setText neither clears
        // the tag nor starts a search, and the given id goes out with the feedback.
        if (appName != null) {
            titleEdit.setText(appName);
            titleEdit.setTag(appId);
        }
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Empty text is not recorded, so after the field is cleared the last non-empty
                // value remains for the length comparison.
                if (s.toString().length() != 0) {
                    previousQuery = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit drops the chosen game id; publish sets it again after its setText.
                titleEdit.setTag(null);
                // Deleting characters re-enables the game name suggestions
                if (previousQuery != null && previousQuery.length() > s.toString().length()) {
                    suggestEnabled = true;
                }
                // Every non-empty edit searches, including the setText done by publish; clearing
                // the field sends no request.
                if (s != null && s.toString().length() > 0) {
                    searchGameName(s.toString());
                }

            }
        });
        contentEdit = findViewById(R.id.et_feed_content);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        titleView.setText("反馈");
        radioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // The type id is read from the checked button's tag, so each button in the group
                // needs a tag.
                RadioButton childAt = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                feedbackTypeId = childAt.getTag().toString();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * Removes the image at the given position from both the cell list and selectedPaths; the
     * indexes line up because image cells come first and the placeholder last. Removing one from a
     * full grid of four leaves three, so the placeholder is appended again.
     */
    @Override
    public void onPageSelected(int postion) {
        selectedPaths.remove(postion);
        imageItems.remove(postion);
        if (imageItems.size() < 4 && !imageItems.contains(addImageItem)) {
            imageItems.add(addImageItem);
        }
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the multi-image selector for up to four picks with the current selection preselected;
     * the result comes back in onActivityResult under REQUEST_CODE_PICK_IMAGE.
     */
    @Override
    public void onPageDeleted(int position) {
        MultiImageSelector.create()
                .count(4)
                .multi()
                .origin(selectedPaths)
                .start(this, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGE) {
            // The selector returns the whole selection, so both lists are replaced rather than
            // appended to; the grid stays empty until compression reports back.
            selectedPaths.clear();
            selectedPaths.addAll(data.getStringArrayListExtra("select_result"));
            imageItems.clear();
            File[] files = new File[selectedPaths.size()];
            for (int i = 0; i < selectedPaths.size(); i++) {
                files[i] = new File(selectedPaths.get(i));
            }
            ImageCompressor.getInstance().source(files).asFileBatch().compress(new BatchCompressCallback() {
                @Override
                public void onCompressed(boolean isSuccess, String[] outFiles, Throwable error) {
                    if (isSuccess) {
                        for (String str : outFiles) {
                            // Items are appended in the order of outFiles, matching selectedPaths.
                            imageItems.add(new ImageItem().setImageUrl(str));
                        }
                        // Three outputs plus the placeholder make four cells; four outputs leave
                        // no room for it.
                        if (imageItems.size() < 4) {
                            imageItems.add(addImageItem);
                        }
                        if (imgAdapter != null) {
                            imgAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On failure only the placeholder is shown, and the selection is dropped
                        // so the next selector opens with nothing preselected.
                        selectedPaths.clear();
                        imageItems.add(addImageItem);
                        if (imgAdapter != null) {
                            imgAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Body and title are both required; the body is checked first and either failure
                // shows the same message.
                if (TextUtils.isEmpty(contentEdit.getText())) {
                    BottomToast.showShort(this, "输入内容不能为空");
                    return;
                }
                if (TextUtils.isEmpty(titleEdit.getText())) {
                    BottomToast.showShort(this, "输入内容不能为空");
                    return;
                }
                // Ignored while an earlier submit is still pending.
                if (!submitting) {
                    submitting = true;

                    // Reset per submit so this attempt's responses are counted from zero.
                    uploadCount = 0;
                    uploadedUrls.clear();
                    List<File> files = new ArrayList<>();
                    // Only cells with a non-null path that exists on disk are uploaded; others are
                    // skipped silently.
                    for (ImageItem child : imgAdapter.getImages()) {
                        if (child.getImageUrl() != null) {
                            try {
                                File file = new File(child.getImageUrl());
                                if (file.exists()) {
                                    files.add(file);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (files.size() > 0) {
                        // Each success counts one response and adds the URL found under "data"; a
                        // body that fails to parse still counts, so the final request can carry
                        // fewer URLs than files.
                        ApiClient.getInstance(this).uploadFiles(new ResponseCallback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                uploadCount++;
                                try {
                                    JSONObject json = new JSONObject(response);
                                    String url = json.getString("data");
                                    uploadedUrls.add(url);
                                } catch (JSONException e) {
                                    BottomToast.showShort(FeedBackActivity.this, "上传失败");
                                }
                                // Submit once a response has arrived for every image
                                if (uploadCount == files.size()) {
                                    // Sends the body, the id from AppPrefs.getUnionId, the title,
                                    // the picked game id or an empty string, the semicolon-joined
                                    // URLs and the type id.
                                    ApiClient.getInstance(FeedBackActivity.this).submitFeedback(new ResponseCallback<UserIdBean>() {
                                        @Override
                                        public void onSuccess(UserIdBean response) {
                                            submitting = false;
                                            BottomToast.showShort(getApplicationContext(), response.getMsg());
                                            // The screen closes only when the status is "1";
                                            // otherwise the server's message is shown and the form
                                            // stays open for another try.
                                            if (response.getStatus().equals("1")) {
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String errorResponse) {
                                            submitting = false;
                                            BottomToast.showShort(getApplicationContext(), "提交失败");
                                        }
                                    }, contentEdit.getText().toString(), AppPrefs.getUnionId(FeedBackActivity.this), titleEdit.getText().toString(),
                                            titleEdit.getTag() == null ? "" : titleEdit.getTag().toString(), joinImages(uploadedUrls), feedbackTypeId);
                                }
                            }

                            @Override
                            public void onFailure(String errorResponse) {
                                // A failed upload ends the attempt and re-enables submitting; no
                                // feedback request is sent.
                                submitting = false;
                                BottomToast.showShort(FeedBackActivity.this, "上传失败");
                            }
                        }, files);
                    } else {
                        // Without images the feedback is sent directly with an empty image string
                        // and the same other fields.
                        ApiClient.getInstance(this).submitFeedback(new ResponseCallback<UserIdBean>() {
                            @Override
                            public void onSuccess(UserIdBean response) {
                                submitting = false;
                                BottomToast.showShort(getApplicationContext(), response.getMsg());
                                if (response.getStatus().equals("1")) {
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(String errorResponse) {
                                submitting = false;
                                BottomToast.showShort(getApplicationContext(), "提交失败");
                            }
                        }, contentEdit.getText().toString(), AppPrefs.getUnionId(this), titleEdit.getText().toString(),
                                titleEdit.getTag() == null ? "" : titleEdit.getTag().toString(), "", feedbackTypeId);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // creation work runs.
        setContentView(R.layout.activity_feedback);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void publish(String name, String id) {
        // Cleared first because setText runs the title watcher, which searches again; the watcher
        // turns suggestions back on only when the new text is shorter than the old.
        suggestEnabled = false;
        titleEdit.setText(name);
        // The id is set after setText, since the watcher clears the tag on every change.
        titleEdit.setTag(id);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Focus returns to the title field once the popup is closed so editing can continue.
        titleEdit.setFocusable(true);
        titleEdit.setFocusableInTouchMode(true);
        titleEdit.requestFocus();
    }

    @Override
    public void onOrderChanged(int position) {

    }

    @Override
    public void onKeyChanged(String key) {

    }
}
