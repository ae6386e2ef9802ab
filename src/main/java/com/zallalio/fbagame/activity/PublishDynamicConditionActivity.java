/*
 * Lets the user compose a post with a title, a body, a category tag and up to four images, then
 * submits it. Picked images come back through onActivityResult, are compressed and fill imgList,
 * which the grid adapter draws; an entry with no url is the "add" cell. On publish, local image
 * files are uploaded first and their returned urls are collected. Only when the success count
 * equals the file count is the post sent, with those urls joined by commas. The isRequesting flag,
 * the successFile counter and the uploadFileUrls list are shared by the click handler and the
 * network callbacks.
 */
package com.zallalio.fbagame.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import compress.image.core.ImageCompressor;
import compress.image.core.callback.BatchCompressCallback;

import com.google.android.flexbox.FlexboxLayout;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.ImageItem;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.view.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishDynamicConditionActivity extends BaseActivity implements View.OnClickListener {

    private TextView tagTV;
    private EditText titleET;
    private TextView titleMaxTV;
    private EditText contentET;
    private TextView excessAvailableTV;

    /**
     * Request code passed to the image selector and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    /**
     * Original paths chosen in the selector, in the selector's order. They are handed back to the
     * selector as its preselection and kept in step with imgList when an image is removed.
     */
    private final ArrayList<String> mSelectPath = new ArrayList<>();
    private ImageAdapter adapter;
    /**
     * The adapter's backing list, the same instance. It holds compressed images in reverse order
     * of mSelectPath, followed by addImg while fewer than four images exist.
     */
    private final ArrayList<ImageItem> imgList = new ArrayList<>();
    // Placeholder item without an image url; shown as the "add image" cell
    private final ImageItem addImg = new ImageItem();

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                mSelectPath.clear();
                // The selector's result replaces the previous selection entirely, so earlier picks
                // that were deselected disappear.
                mSelectPath.addAll(data
                        .getStringArrayListExtra("select_result"));

                File[] files = new File[mSelectPath.size()];
                for (int i = 0; i < mSelectPath.size(); i++) {
                    File file = new File(mSelectPath.get(i));
                    files[i] = file;
                }

                // Compresses all picked files in one batch. The grid is rebuilt only when
                // compression succeeds, so a failed batch leaves the previous images on screen.
                ImageCompressor.getInstance().source(files)//
                        .asFileBatch()//
                        .compress(new BatchCompressCallback() {
                            @Override
                            public void onCompressed(boolean isSuccess,
                                                     String[] outfile,
                                                     Throwable e) {
                                if (isSuccess) {
                                    imgList.clear();
                                    for (int i = 0; i < outfile.length; i++) {
                                        // Inserting each output at index 0 reverses the order:
                                        // outputs [a, b, c] become [c, b, a]. removeImage relies
                                        // on this reversal when it maps a grid position back to
                                        // mSelectPath.
                                        imgList.add(0, new ImageItem().setImageUrl(outfile[i]));
                                    }
                                    // With four images the grid is full and no add cell is
                                    // appended; with three the list becomes [c, b, a, addImg].
                                    if (imgList.size() < 4) {
                                        imgList.add(addImg);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Joins urls with commas and no spaces. For example, ["x", "y"] gives "x,y", and an empty list
     * gives an empty string.
     */
    private String joinImages(ArrayList<String> urls) {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < urls.size(); i++) {
            if (i != 0) {
                strBuilder.append(",");
            }
            strBuilder.append(urls.get(i));
        }
        return strBuilder.toString();
    }

    /**
     * Server urls of the uploaded images. Upload callbacks fill it, and each new publish attempt
     * clears it.
     */
    private final ArrayList<String> uploadFileUrls = new ArrayList<>();
    /**
     * Set while an upload or publish request is outstanding, so repeated taps on publish are
     * ignored. It is cleared when an upload fails or when the publish request answers.
     */
    private boolean isRequesting = false;
    /**
     * Number of upload success callbacks seen in the current attempt; the post is sent once it
     * equals the number of files.
     */
    private int successFile = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_dynamic_condition_back:
                finish();
                break;
            case R.id.publish_dynamic_condition_publish:
                // Both the title and the body must be non-empty before anything is sent.
                if (TextUtils.isEmpty(titleET.getText())) {
                    BottomToast.showShort(this, "输入内容不能为空");
                    return;
                }
                if (TextUtils.isEmpty(contentET.getText())) {
                    BottomToast.showShort(this, "输入内容不能为空");
                    return;
                }

                if (!isRequesting) {
                    isRequesting = true;
                    successFile = 0;
                    uploadFileUrls.clear();
                    // Only entries with a url whose file still exists on disk are uploaded. The
                    // addImg placeholder has no url, so it is skipped.
                    ArrayList<File> mFiles = new ArrayList<>();
                    for (ImageItem data : imgList) {
                        try {
                            if (data.getImageUrl() != null) {
                                File file = new File(data.getImageUrl());
                                if (file.exists()) {
                                    mFiles.add(file);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (mFiles.size() > 0) {
                        // Each success callback carries a JSON body whose "data" string is taken
                        // as the uploaded file's url.
                        ApiClient.getInstance(this).uploadFiles(new ResponseCallback<String>() {
                            @Override
                            public void onSuccess(String url) {
                                successFile++;
                                // A body that fails to parse still counts toward successFile, so
                                // the post goes out with only the urls that did parse.
                                try {
                                    url = new JSONObject(url).getString("data");
                                    uploadFileUrls.add(url);
                                } catch (JSONException e) {
                                    BottomToast.showShort(PublishDynamicConditionActivity.this, "上传失败");
                                }

                                // Publishing waits until the callback count matches the file
                                // count; with three files, for example, it fires on the third
                                // success.
                                if (successFile == mFiles.size()) {
                                    ApiClient.getInstance(PublishDynamicConditionActivity.this).publishPost(new ResponseCallback<BaseBean>() {
                                        @Override
                                        public void onFailure(String errorResponse) {
                                            isRequesting = false;
                                            BottomToast.showShort(PublishDynamicConditionActivity.this.getApplicationContext(), "提交失败");
                                        }

                                        @Override
                                        public void onSuccess(BaseBean data) {
                                            isRequesting = false;
                                            BottomToast.showShort(PublishDynamicConditionActivity.this.getApplicationContext(), data.getMsg());
                                            // The activity closes only when the response status is
                                            // "1". Otherwise the server message is shown and the
                                            // form stays open.
                                            if ("1".equals(data.getStatus())) {
                                                finish();
                                            }
                                        }
                                    }, GameUtils.buildRequestToken(PublishDynamicConditionActivity.this)
                                            , titleET.getText().toString()
                                            , contentET.getText().toString()
                                            , joinImages(uploadFileUrls)
                                            , Constants.getCatIdByTag(tagTV.getText().toString()));
                                }
                            }

                            @Override
                            public void onFailure(String errorResponse) {
                                isRequesting = false;
                                BottomToast.showShort(PublishDynamicConditionActivity.this, "上传失败");
                            }
                        }, mFiles);
                    } else {
                        // With no images, the post is sent directly with an empty image string.
                        ApiClient.getInstance(this).publishPost(new ResponseCallback<BaseBean>() {
                            @Override
                            public void onFailure(String errorResponse) {
                                isRequesting = false;
                                BottomToast.showShort(PublishDynamicConditionActivity.this.getApplicationContext(), "提交失败");
                            }

                            @Override
                            public void onSuccess(BaseBean data) {
                                isRequesting = false;
                                BottomToast.showShort(PublishDynamicConditionActivity.this.getApplicationContext(), data.getMsg());
                                if (data.getStatus().equals("1")) {
                                    finish();
                                }
                            }
                        }, GameUtils.buildRequestToken(this)
                                , titleET.getText().toString()
                                , contentET.getText().toString()
                                , ""
                                , Constants.getCatIdByTag(tagTV.getText().toString()));
                    }
                }
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_publish_dynamic_condition);
        findViewById(R.id.publish_dynamic_condition_back).setOnClickListener(this);
        findViewById(R.id.publish_dynamic_condition_publish).setOnClickListener(this);

        titleET = (EditText) findViewById(R.id.publish_dynamic_condition_title);
        titleMaxTV = (TextView) findViewById(R.id.publish_dynamic_condition_title_counter);

        // After every edit the counter shows the current title length against 30; 12 characters
        // shows (12/30).
        titleET.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                final int current_len = s.length();
                titleMaxTV.setText("（" + current_len + "/30" + "）");
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        contentET = (EditText) findViewById(R.id.publish_dynamic_condition_content);
        excessAvailableTV = (TextView) findViewById(R.id.publish_dynamic_condition_excess_available_text);

        // The same counter for the body, measured against 300.
        contentET.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                final int current_len = s.length();
                excessAvailableTV.setText("（" + current_len + "/300" + "）");
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        RecyclerView publishImages = (RecyclerView) findViewById(R.id.publish_dynamic_condition_images);
        // A 12dp gap between grid cells, converted to pixels for the item decoration.
        final int spacingInPixels = DensityUtil.dipToPx(this, 12.0F);
        // Four columns match the four-image limit, so all images and the add cell fit on one row.
        publishImages.setLayoutManager(new GridLayoutManager(this, 4));
        publishImages.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, false));
        adapter = new ImageAdapter(this, imgList, new ImageActionListener() {
            @Override
            public void removeImage(int pos) {
                // imgList is in reverse order of mSelectPath, so grid position pos maps to index
                // size-1-pos. With paths [p0, p1, p2] shown as [c2, c1, c0], removing position 0
                // removes p2.
                mSelectPath.remove(mSelectPath.size() - 1 - pos);
                imgList.remove(pos);
                // Once a removal drops the count below four, the add cell is restored; the
                // contains check stops it being added twice.
                if (imgList.size() < 4 && !imgList.contains(addImg)) {
                    imgList.add(addImg);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAddImageClick() {
                // Opens the selector in multi mode, capped at four, with the current paths
                // preselected. Its result arrives in onActivityResult under
                // REQUEST_CODE_PICK_IMAGE.
                MultiImageSelector.create()
                        .count(4)  // 最大图片选择数量
                        .multi()
                        .origin(mSelectPath)// 默认选择
                        .start(PublishDynamicConditionActivity.this, REQUEST_CODE_PICK_IMAGE);
            }
        });
        // The grid starts with only the add cell.
        imgList.add(this.addImg);
        publishImages.setAdapter(adapter);

        tagTV = (TextView) findViewById(R.id.publish_dynamic_condition_tag);
        FlexboxLayout tagLayout = (FlexboxLayout) findViewById(R.id.publish_dynamic_condition_tag_container);
        // Each tag view in the container is bound to TAG_ARR entry 3 + i, so the first child sets
        // the tag at index 3. At publish time the chosen text is mapped to a category id.
        final int size = tagLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            final String tag = Constants.TAG_ARR.subList(3, Constants.TAG_ARR.size()).get(i);
            tagLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tagTV.setText(tag);
                }
            });
        }

        TextView rule = (TextView) findViewById(R.id.publish_dynamic_condition_rule);
        SpannableString spannableString = new SpannableString("《发帖规则》");
        // The whole rules text is one clickable span that opens RuleActivity with the rules page
        // address taken from Constants.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(PublishDynamicConditionActivity.this, RuleActivity.class)
                        .putExtra("title","发帖规则")
                        .putExtra("key_h5_url", Constants.guize));
            }
        }, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        rule.append(spannableString);
        rule.setMovementMethod(LinkMovementMethod.getInstance());//很重要，点击跳转链接需要
    }

    /**
     * Reads the activity's imgList directly, so changes made there appear after
     * notifyDataSetChanged. Clicks on the add cell and on delete are forwarded to the listener.
     */
    private static class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        private final Activity activity;
        private final ArrayList<ImageItem> images;
        private final ImageActionListener listener;

        private ImageAdapter(@NonNull Activity activity
                , @NonNull ArrayList<ImageItem> images
                , @NonNull ImageActionListener listener) {
            this.activity = activity;
            this.images = images;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            ImageItem data = images.get(position);
            // An item with no url is the add cell, so only the add container is shown.
            if (data.getImageUrl() == null) {
                holder.imageContainer.setVisibility(View.GONE);
                holder.addImageContainer.setVisibility(View.VISIBLE);
            } else {
                holder.imageContainer.setVisibility(View.VISIBLE);
                holder.addImageContainer.setVisibility(View.GONE);
                File file = new File(data.getImageUrl());
                // The bitmap is decoded from the compressed file's path on every bind.
                holder.imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.item_publish_dynamic_condition_img, parent, false);
            final ImageViewHolder holder = new ImageViewHolder(view);
            // Listeners are attached once per holder. The delete handler reads getAdapterPosition
            // at click time, so it uses the holder's current position rather than the position it
            // was created for.
            holder.addImageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddImageClick();
                }
            });

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.removeImage(holder.getAdapterPosition());
                }
            });

            return holder;
        }
    }

    /**
     * Holds the image, the delete button and the two alternative containers of one grid cell;
     * onBindViewHolder shows exactly one of the two containers.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final ImageView deleteView;
        private final ConstraintLayout imageContainer;
        private final ConstraintLayout addImageContainer;

        private ImageViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.item_publish_condition_img);
            deleteView = (ImageView) itemView.findViewById(R.id.item_publish_condition_img_delete);
            imageContainer = (ConstraintLayout) itemView.findViewById(R.id.item_publish_condition_img_container);
            addImageContainer = (ConstraintLayout) itemView.findViewById(R.id.publish_dynamic_condition_add_img);
        }
    }

    /**
     * Callbacks from the grid back to the activity: one removes the image at a grid position, the
     * other opens the image picker.
     */
    private interface ImageActionListener {
        void removeImage(int pos);

        void onAddImageClick();
    }
}
