/*
 * Shows one community post: the author, the text, then either an image grid, a single animated GIF
 * or a video. Below it come an optional linked-game card with a download or launch button, and a
 * paged comment list where users can post and like comments. loadData starts three independent
 * requests (post, game brief, first comment page), and each callback fills its own views. The
 * comment list is shared between loadComments and CommentAdapter through the comments field and
 * the page counter. The game card's AppInfo is created by bindAppInfo and then kept current by
 * EventBus download events until onDestroy unregisters.
 */
package com.zallalio.fbagame.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.common.Session;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.model.AppBrief;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.CommentItemBean;
import com.zallalio.fbagame.model.SquareNewBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.view.GridSpacingItemDecoration;
import com.zallalio.fbagame.view.ItemProgress;
import com.zallalio.fbagame.view.ReportDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Post id taken from the "id" intent extra; it is sent with the post, comment-list,
     * comment-post and post-like requests.
     */
    private String postId;
    /**
     * Linked game id from the "game_id" extra; when empty, loadData hides the game card and never
     * requests the app brief.
     */
    private String gameId;
    /**
     * Like count as received with the post; a successful like shows this value plus one.
     */
    private String praiseCount;
    private ImageView headerImage;
    private ImageView iconImage;
    private TextView usernameText;
    private TextView contentText;
    private ImageView gifImage;
    private RecyclerView imageRecycler;
    private JzvdStd videoPlayer;
    /**
     * Stays null until bindAppInfo parses a valid brief, so button clicks and download events are
     * ignored before then.
     */
    private AppInfo appInfo;
    private AppBrief appBrief;
    private TextView nameText;
    private TextView downloadCountText;
    private TextView sizeText;
    private ItemProgress progressButton;
    private TextView commentCountText;
    private View noCommentView;
    private XRecyclerView commentRecycler;
    private CommentAdapter commentAdapter;
    private ImageView emojiButton;
    private EditText commentEdit;
    private TextView praiseText;
    private Button sendButton;
    private View gameView;
    /**
     * Text length seen by the previous afterTextChanged call, used to switch buttons only when the
     * box goes from empty to non-empty or back.
     */
    private int lastTextLength = 0;
    /**
     * One-based comment page: load-more increments it, a failed load rolls it back, and a posted
     * comment resets it to 1.
     */
    private int page = 1;
    /**
     * Backing list for CommentAdapter; page 1 replaces its contents and later pages append to it.
     */
    private final List<CommentItemBean.DataBean> comments = new ArrayList<>();

    /**
     * Fetches the linked game's brief, sending the device identifier and, only when logged in, the
     * user id (otherwise null). A failure is ignored, so the card keeps the default button state
     * from setupViews.
     */
    private void loadAppBrief() {
        ApiClient.getInstance(activity).getAppDetail(new ResponseCallback<AppBrief>() {
            @Override
            public void onSuccess(AppBrief response) {
                if (response != null) {
                    appBrief = response;
                    // The card is filled only when the status is non-zero and the embedded app
                    // JSON in list is present.
                    if (appBrief.status != 0 && !TextUtils.isEmpty(appBrief.list)) {
                        bindAppInfo(appBrief);
                    }
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, gameId, GameUtils.getDeviceIdentifier(this), Session.getInstance().isLogin() ? Session.getInstance().getUserId() : null);
    }

    /**
     * Requests the current page of comments. On success, page 1 replaces the list and later pages
     * append; an empty page switches the footer to its no-more state. On failure, the page counter
     * is stepped back.
     */
    private void loadComments() {
        ApiClient.getInstance(this).getCommentItems(new ResponseCallback<CommentItemBean>() {
            @Override
            public void onSuccess(CommentItemBean response) {
                if ("1".equals(response.getStatus())) {
                    // The total comment count from the server is shown whatever this page
                    // contains.
                    commentCountText.setText(response.getTotal());
                    if (response.getData().size() > 0) {
                        noCommentView.setVisibility(View.GONE);
                        if (page == 1) {
                            comments.clear();
                            comments.addAll(response.getData());
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            // Appends after the refresh header and the existing rows. With 10 rows
                            // loaded and 10 new ones this becomes notifyItemRangeInserted(11, 10),
                            // so only the new rows are bound.
                            int index = comments.size();
                            comments.addAll(response.getData());
                            commentAdapter.notifyItemRangeInserted(index + 1, response.getData().size());
                            commentRecycler.loadMoreComplete();
                        }
                    } else {
                        // An empty page ends pagination. On page 1 the no-comment view is left as
                        // it was, because only a non-empty page hides it.
                        commentRecycler.loadMoreComplete();
                        commentRecycler.setNoMore(true);
                    }
                } else {
                    // A non-"1" status still completes the load-more footer, so the list can ask
                    // for more again, and the server message is shown.
                    commentRecycler.loadMoreComplete();
                    BottomToast.showShort(PostDetailActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                // Undoes the increment from onLoadMore so the next scroll retries the same page.
                // For example, if page 3 fails, page becomes 2, and the next load-more asks for 3
                // again.
                if (page > 1) {
                    page--;
                }
                commentRecycler.loadMoreComplete();
            }
        }, GameUtils.buildRequestToken(this), postId, String.valueOf(page));
    }

    /**
     * Requests the post and fills the header, text, like count and media. A failure or a null body
     * leaves the views untouched.
     */
    private void loadPostDetail() {
        ApiClient.getInstance(this).getSquareNew(new ResponseCallback<SquareNewBean>() {
            @Override
            public void onSuccess(SquareNewBean response) {
                if (response != null) {
                    SquareNewBean.Data data = response.getData();
                    if (data != null) {
                        ImageLoader2.loadPlainImage(data.getAvatar(), headerImage);
                        usernameText.setText(data.getUsername());
                        if (data.getContent() != null) {
                            // Html.fromHtml drops the markup, and the plain text is then trimmed
                            // before display.
                            contentText.setText(String.valueOf(Html.fromHtml(data.getContent())).trim());
                        }
                        praiseCount = data.getDignum();
                        praiseText.setText(praiseCount);
                        // "1": image post, "2": video post
                        if ("1".equals(data.getActiontype())) {
                            if (TextUtils.isEmpty(data.getImages())) {
                                imageRecycler.setVisibility(View.GONE);
                            } else {
                                // Images arrive as one comma-separated string. Only the first
                                // entry decides the layout: with "a.gif,b.jpg", only a.gif is
                                // shown and b.jpg is not displayed.
                                ArrayList<String> list = new ArrayList<>(Arrays.asList(data.getImages().split(",")));
                                if (list.get(0).endsWith(".gif")) {
                                    imageRecycler.setVisibility(View.GONE);
                                    gifImage.setVisibility(View.VISIBLE);
                                    // The GIF loads through Glide with the default icon as
                                    // placeholder and error image, full disk caching and high
                                    // priority.
                                    RequestOptions options = RequestOptions.placeholderOf(R.drawable.icon_default)
                                            .error(R.drawable.icon_default)
                                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                            .priority(Priority.HIGH);
                                    Glide.with(PostDetailActivity.this)
                                            .asGif()
                                            .load(list.get(0))
                                            .apply(options)
                                            .into(gifImage);
                                } else {
                                    // Non-GIF posts show every image in the two-column grid set up
                                    // in setupViews.
                                    imageRecycler.setAdapter(new ImageAdapter(list));
                                }
                            }
                        } else if ("2".equals(data.getActiontype())) {
                            // Video posts hide the grid, use the post logo as the player thumbnail
                            // and give the player the video URL with an empty title.
                            imageRecycler.setVisibility(View.GONE);
                            videoPlayer.setVisibility(View.VISIBLE);
                            ImageLoader2.loadPlainImage(data.getLogo(), videoPlayer.thumbImageView);
                            videoPlayer.setUp(data.getVideo_url(), "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken(this), postId);
    }

    /**
     * Routes all clickable views to onClick and watches the comment box so its length warning and
     * button swapping happen as the user types.
     */
    private void bindListeners() {
        findViewById(R.id.post_detail_back).setOnClickListener(this);
        findViewById(R.id.post_detail_more).setOnClickListener(this);
        progressButton.setOnClickListener(this);
        praiseText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        gameView.setOnClickListener(this);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Fires when an insertion leaves the text at 200 characters or more.
                if (count > 0 && charSequence.length() >= 200) {
                    // Shows a toast at that point; the text itself is not limited here.
                    BottomToast.showShort(PostDetailActivity.this, "\u8bc4\u8bba\u5df2\u8fbe\u6700\u5927\u957f\u5ea6");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Show the send button while there is text, otherwise the praise button
                if (lastTextLength == 0 && editable.length() > 0) {
                    praiseText.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else if (lastTextLength > 0 && editable.length() == 0) {
                    praiseText.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
                // Stored after the comparison, so the next change is compared with this length.
                lastTextLength = editable.length();
            }
        });
    }

    /**
     * Configures the image grid, the comment list's load-more behaviour and the initial download
     * button look. It must run before the requests complete, because their callbacks use
     * commentAdapter and the grid.
     */
    private void setupViews() {
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // Two columns with 8dp spacing converted to pixels; the last argument turns off edge
        // spacing.
        imageRecycler.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dipToPx(this, 8.0F), false));
        commentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Only load-more is enabled, so onRefresh below is never needed.
        commentRecycler.setPullRefreshEnabled(false);
        commentRecycler.setLoadingMoreEnabled(true);
        commentRecycler.setFootViewText("\u52aa\u529b\u52a0\u8f7d\u4e2d", "\u6ca1\u6709\u66f4\u591a\u5185\u5bb9");
        int padding = DensityUtil.dipToPx(activity, 30.0F);
        // Pads the loading footer by 30dp on every side.
        commentRecycler.getFootView().setPadding(padding, padding, padding, padding);
        commentRecycler.setItemViewCacheSize(50);
        commentRecycler.setLoadingMoreProgressStyle(21);
        commentRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Advances before loading, so loadComments sends the next page; onFailure in
                // loadComments reverts this.
                page++;
                loadComments();
            }
        });
        commentAdapter = new CommentAdapter();
        commentRecycler.setAdapter(commentAdapter);
        // Default button look: white text on the in-progress background with the start-download
        // label, until bindAppInfo restyles it from real status.
        progressButton.setFontColor(getResources().getColor(R.color.white));
        progressButton.setBackground(App.getContext().getResources().getDrawable(R.drawable.detail_progress_ing));
        progressButton.setText(getResources().getString(R.string.download_start));
    }

    /**
     * Parses the game JSON embedded in the brief and merges in local download state through
     * refreshAppStatus. It then fills the game card, keeping the result in the appInfo field for
     * clicks and download events.
     */
    private void bindAppInfo(AppBrief appBrief) {
        AppInfo appInfo = JsonUtils.fromJson(appBrief.list, AppInfo.class);
        if (appInfo != null) {
            appInfo.setIsEmu(appInfo.isEmu());
            this.appInfo = GameLaunchUtils.refreshAppStatus(appInfo, new AppInfoDaoHelper());
            // Picks the key that must exist before the card is filled. Emulator games, and games
            // with a download URL, need that URL; others fall back to the id. An emulator game
            // with no URL gets an empty key and returns here, after appInfo has already been set.
            String tag = this.appInfo.isEmu() || !TextUtils.isEmpty(this.appInfo.getDownurl())
                    ? this.appInfo.getDownurl() : this.appInfo.getId();
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            // Styles the button from the merged status and progress, so a download already in
            // progress shows its current state on entry.
            GameLaunchUtils.applyProgressStyle(this.appInfo.getAppStatus(), this.appInfo.getProgress(), progressButton, this.appInfo);
            ImageLoader2.loadPlainImage(this.appInfo.getLogo(), iconImage);
            nameText.setText(this.appInfo.getName());
            downloadCountText.setText(this.appInfo.getDownloadcount() + "\u6b21\u4e0b\u8f7d");
            sizeText.setText(this.appInfo.getSize());
        }
    }

    @Override
    public void onClick(View v) {
        // A single dispatcher for the back, report, like, game card, download button and send
        // views registered in bindListeners.
        switch (v.getId()) {
            case R.id.post_detail_back:
                finish();
                break;
            case R.id.post_detail_more:
                new ReportDialog(this).show();
                break;
            case R.id.post_detail_praise:
                // Likes the post; the "1" argument goes with the post id, while comment likes send
                // "2" with a comment id.
                ApiClient.getInstance(this).submitRecord(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean response) {
                        if ("1".equals(response.getStatus())) {
                            BottomToast.showShort(PostDetailActivity.this, "\u70b9\u8d5e\u6210\u529f");
                            if (Build.VERSION.SDK_INT >= 17) {
                                praiseText.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_ding_select), null, null, null);
                            }
                            // Uses the count loaded with the post, not the text on screen. For
                            // example, 7 becomes 8, and a further successful like would still show
                            // 8.
                            praiseText.setText(String.valueOf(GameUtils.parseIntSafe(praiseCount) + 1));
                            praiseText.setTextColor(getResources().getColor(R.color.tag_indicator));

                        } else {
                            BottomToast.showShort(PostDetailActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        BottomToast.showShort(PostDetailActivity.this, "\u70b9\u8d5e\u5931\u8d25\uff0c\u7f51\u7edc\u9519\u8bef");
                    }
                }, GameUtils.buildRequestToken(this), postId, "1");
                break;
            case R.id.post_detail_game:
                // Opens the game's detail screen with the id from the intent, even if the brief
                // never loaded.
                GameUtils.openSoftDetail(this, gameId);
                break;
            case R.id.post_detail_progress:
                // Ignored until the brief has produced an AppInfo.
                if (appInfo == null) {
                    return;
                }
                // Emulator games get their library prepared before the shared click handler runs,
                // H5 games open directly, and all others go straight to the shared click handler.
                if (appInfo.isEmu()) {
                    GameUtils.prepareEmuLibrary(activity, appInfo);
                    GameLaunchUtils.onItemClick(appInfo, activity, 500, "", "");
                } else if (appInfo.isH5()) {
                    GameUtils.openH5Game(activity, 500, appInfo);
                } else {
                    GameLaunchUtils.onItemClick(appInfo, activity, 500, "", "");
                }
                break;
            case R.id.post_detail_send:
                if (GameUtils.isLoggedIn(this)) {
                    // Sends the box text as the comment. Only users who pass the login check reach
                    // this; others are sent to LoginActivity.
                    ApiClient.getInstance(this).postComment(new ResponseCallback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean response) {
                            if ("1".equals(response.getStatus())) {
                                BottomToast.showShort(PostDetailActivity.this, "\u8bc4\u8bba\u6210\u529f");
                                commentEdit.setText("");
                                // After a successful post the box is cleared (which restores the
                                // like button through the watcher), and page 1 is reloaded so the
                                // list is replaced and the new total is shown.
                                page = 1;
                                loadComments();
                            } else {
                                BottomToast.showShort(PostDetailActivity.this, response.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(String errorResponse) {
                            BottomToast.showShort(PostDetailActivity.this, "\u8bc4\u8bba\u5931\u8d25\uff0c\u7f51\u7edc\u9519\u8bef");
                        }
                    }, GameUtils.buildRequestToken(this), postId, String.valueOf(commentEdit.getText()), "");
                } else {
                    GameUtils.launchActivity(activity, LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Registers for download events and reads the intent extras. The layout is set before
     * super.onCreate, so anything the base class does there already finds postId, gameId and the
     * inflated views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBusHelper.ensureRegistered(this);
        postId = getIntent().getStringExtra("id");
        gameId = getIntent().getStringExtra("game_id");
        setContentView(R.layout.activity_post_detail);
        super.onCreate(savedInstanceState);
    }

    /**
     * Unregisters from EventBus only if still subscribed, so download events stop reaching this
     * finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBusHelper.isSubscribed(this)) {
            EventBusHelper.unregister(this);
        }
    }

    /**
     * Keeps the download button in step with download progress. The event is matched to this game
     * by download URL, both sides trimmed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState appDownloadState) {
        // Matches the event to this game by download URL; both sides go through trimSafe before
        // comparing.
        if (appInfo != null && GameUtils.trimSafe(appInfo.getDownurl()).equals(GameUtils.trimSafe(appDownloadState.getAppInfo().getDownurl()))) {
            appInfo.setAppStatus(appDownloadState.getAppInfo().getAppStatus());
            appInfo.setProgress(appDownloadState.getAppInfo().getProgress());
            appInfo.setDownloadId(appDownloadState.getAppInfo().getDownloadId());
            // Copies the status, progress, download id and byte counts, then restyles the button
            // from the updated values.
            appInfo.mTotalSize = appDownloadState.getAppInfo().mTotalSize;
            appInfo.mCurrentSize = appDownloadState.getAppInfo().mCurrentSize;
            GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), progressButton, appInfo);
        }
    }

    /**
     * Stops a visible video when the activity pauses and drops the reference, so later pauses skip
     * this block. A hidden player, as on image posts, is left alone.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
            videoPlayer.reset();
            videoPlayer = null;
        }
    }

    /**
     * Starts the post and comment requests, and the game request only when a game id was passed.
     */
    @Override
    protected void loadData() {
        loadPostDetail();
        if (TextUtils.isEmpty(gameId)) {
            gameView.setVisibility(View.GONE);
        } else {
            loadAppBrief();
        }
        loadComments();
    }

    /**
     * Looks up every view before setupViews and bindListeners use them; the emoji view is found
     * but given no listener.
     */
    @Override
    protected void initView() {
        headerImage = findViewById(R.id.post_detail_header);
        usernameText = findViewById(R.id.post_detail_username);
        contentText = findViewById(R.id.post_detail_content);
        gifImage = findViewById(R.id.post_detail_gif);
        imageRecycler = findViewById(R.id.post_detail_recycler_view);
        videoPlayer = findViewById(R.id.post_detail_video);
        iconImage = findViewById(R.id.post_detail_icon);
        nameText = findViewById(R.id.post_detail_name);
        downloadCountText = findViewById(R.id.post_detail_times);
        sizeText = findViewById(R.id.post_detail_size);
        progressButton = findViewById(R.id.post_detail_progress);
        commentCountText = findViewById(R.id.post_detail_comment_times);
        noCommentView = findViewById(R.id.post_detail_no_comment);
        commentRecycler = findViewById(R.id.post_detail_comment_recycler);
        emojiButton = findViewById(R.id.post_detail_emoji);
        commentEdit = findViewById(R.id.post_detail_comment);
        praiseText = findViewById(R.id.post_detail_praise);
        sendButton = findViewById(R.id.post_detail_send);
        gameView = findViewById(R.id.post_detail_game);
        setupViews();
        bindListeners();
    }

    /**
     * Grid adapter over the image URLs of a non-GIF post; each cell is a full-width,
     * centre-cropped ImageView built in code.
     */
    static class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

        private final ArrayList<String> images;

        public ImageAdapter(ArrayList<String> images) {
            this.images = images;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ImageAdapter.ImageViewHolder imageViewHolder, int position) {
            ImageLoader2.loadPlainImage(images.get(position), imageViewHolder.imageView);
        }

        @Override
        @NonNull
        public ImageAdapter.ImageViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final ImageAdapter.ImageViewHolder holder = new ImageViewHolder(imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the image browser with the whole URL list, starting at the tapped
                    // cell; getAdapterPosition is read at tap time, so the index matches the
                    // cell's current position.
                    GameUtils.openImageBrowser(parent.getContext(), images, "", holder.getAdapterPosition());
                }
            });
            return holder;
        }

        static class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = (ImageView) itemView;
            }
        }
    }

    /**
     * Inner (non-static) adapter so it can read the activity's comments list and resources; it
     * holds no data of its own.
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

        @Override
        public int getItemCount() {
            return comments.size();
        }

        /**
         * Binds avatar, name, like count and message, hiding the message view when the text is
         * empty, and attaches a fresh like listener for this comment each time.
         */
        @Override
        public void onBindViewHolder(@NonNull CommentViewHolder commentViewHolder, int position) {
            final CommentItemBean.DataBean comment = comments.get(position);
            ImageLoader2.loadPlainImage(comment.getAvatar(), commentViewHolder.avatarImage);
            commentViewHolder.nameText.setText(comment.getUsername());
            commentViewHolder.praiseText.setText(comment.getDignum());
            // The like icon and colour start unliked, so a recycled holder shows no other comment's like.
            commentViewHolder.praiseText.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_ding), null, null, null);
            commentViewHolder.praiseText.setTextColor(getResources().getColor(R.color.gray_91));
            if (TextUtils.isEmpty(comment.getMsg())) {
                commentViewHolder.contentText.setVisibility(View.GONE);
            } else {
                commentViewHolder.contentText.setVisibility(View.VISIBLE);
                commentViewHolder.contentText.setText(comment.getMsg());
            }
            commentViewHolder.praiseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Likes this comment by its id with record type "2", and on success updates
                    // only this holder's view.
                    ApiClient.getInstance(PostDetailActivity.this).submitRecord(new ResponseCallback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean response) {
                            if ("1".equals(response.getStatus())) {
                                BottomToast.showShort(PostDetailActivity.this, "\u70b9\u8d5e\u6210\u529f");

                                if (Build.VERSION.SDK_INT >= 17) {
                                    commentViewHolder.praiseText.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_ding_select), null, null, null);
                                }
                                // Derived from the comment's stored count. For example, a comment
                                // with 3 likes shows 4; the list data itself keeps 3, so a rebind
                                // shows 3 again.
                                commentViewHolder.praiseText.setText(String.valueOf(GameUtils.parseIntSafe(comment.getDignum()) + 1));
                                commentViewHolder.praiseText.setTextColor(getResources().getColor(R.color.tag_indicator));

                            } else {
                                BottomToast.showShort(PostDetailActivity.this, response.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(String errorResponse) {
                            BottomToast.showShort(PostDetailActivity.this, "\u70b9\u8d5e\u5931\u8d25\uff0c\u7f51\u7edc\u9519\u8bef");
                        }
                    }, GameUtils.buildRequestToken(PostDetailActivity.this), comment.getId(), "2");
                }
            });
        }

        @Override
        @NonNull
        public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Rows are inflated from the comment item layout with the list as parent but not
            // attached, as RecyclerView requires.
            View view = LayoutInflater.from(PostDetailActivity.this).inflate(R.layout.item_post_detail_comment, viewGroup, false);
            return new CommentViewHolder(view);
        }

        /**
         * Caches the four row views once per holder, so binding does no view lookups.
         */
        class CommentViewHolder extends RecyclerView.ViewHolder {
            private final ImageView avatarImage;
            private final TextView nameText;
            private final TextView praiseText;
            private final TextView contentText;

            CommentViewHolder(@NonNull View itemView) {
                super(itemView);
                avatarImage = itemView.findViewById(R.id.item_post_detail_avatar);
                nameText = itemView.findViewById(R.id.item_post_detail_name);
                praiseText = itemView.findViewById(R.id.item_post_detail_praise);
                contentText = itemView.findViewById(R.id.item_post_detail_content);
            }
        }
    }
}
