/*
 * Shows a full-screen, swipeable gallery of images passed in through the launching intent. The
 * pager adapter pads the list with a blank page at each end, so page n shows image n-1 and the
 * page listener bounces off the two blank pages. The list of paths, `imageUrls`, is the same
 * object the adapter holds, so a rename broadcast or a removal changes what the pager shows.
 * Subclasses hook deletion through `onImageDelete` and can call `removeImageAt` to drop a page.
 */
package com.zallalio.fbagame.view.imagebrowse.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.view.imagebrowse.adapter.ImageBrowsePagerAdapter;
import com.zallalio.fbagame.view.imagebrowse.view.HackyViewPager;

import java.util.ArrayList;

public class ImageBrowseActivity extends FragmentActivity {
    public static final String ACTION_FILE_RENAME = "com.qida.action_file_rename";

    /**
     * 初始显示图片在列表中的索引
     */
    public static final String EXTRA_CURRENT_PAGE = "current_page";

    /**
     * 图片地址列表
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    /**
     * 是否需要删除功能，true有，false没有
     */
    public static final String EXTRA_DELETE = "delete";
    /**
     * 缓存地址
     */
    public static final String EXTRA_CACHE_FILE_PATH = "cache_file_path";

    public static final String EXTRA_SOURCE_FILE_PATH = "source_file_path";

    public static final String EXTRA_REMOTE_PATH = "remote_path";
    protected HackyViewPager viewPager;
    private ImageView deleteButton;

    protected ArrayList<String> imageUrls;
    private ImageBrowsePagerAdapter pagerAdapter;
    private String cacheFilePath;

    private TextView indicator;

    /**
     * Swaps in the remote path for the first list entry equal to the broadcast's source path and
     * stops there; later duplicates stay unchanged.
     */
    private BroadcastReceiver renameReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String sourcePath = intent.getStringExtra(EXTRA_SOURCE_FILE_PATH);
            for (int i = 0; i < imageUrls.size(); i++) {
                if (sourcePath.equals(imageUrls.get(i))) {
                    imageUrls.set(i,intent.getStringExtra(EXTRA_REMOTE_PATH));
                    return;
                }
            }
        }
    };

    /**
     * Any tap on an image closes the gallery.
     */
    private ImageBrowsePagerAdapter.OnItemClickListener itemClickListener = new ImageBrowsePagerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            finish();
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_image_delete:
                    // The pager page is one ahead of the list index because of the leading blank
                    // page, so page 2 maps to list entry 1.
                    int position = viewPager.getCurrentItem()-1;
                    onImageDelete(position,imageUrls.get(position));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Registers the receiver before the early `finish()` path below, so `onDestroy` can always
     * unregister it.
     */
    private void initViews() {
        // 注册广播，接受文件路径改名消息
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FILE_RENAME);
        registerReceiver(renameReceiver, filter);

        viewPager = (HackyViewPager) findViewById(R.id.common_image_browse_viewpage);
        deleteButton = (ImageView) findViewById(R.id.common_image_delete);
        deleteButton.setOnClickListener(deleteClickListener);
        indicator = (TextView) findViewById(R.id.common_indicator);
        // The same extra key is read first as a list and then as a single string, so a caller can
        // pass either form; a single string is appended after any list entries. Each read is
        // wrapped so that a failed read only prints its trace.
        if (getIntent() != null) {
            cacheFilePath = getIntent().getStringExtra(EXTRA_CACHE_FILE_PATH);
            try {
                imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if (imageUrls == null||imageUrls.isEmpty()){
                    imageUrls = new ArrayList<>();
                }
                String imageurl = getIntent().getStringExtra(EXTRA_IMAGE_URLS);
                if (!TextUtils.isEmpty(imageurl)){
                    imageUrls.add(imageurl);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // With nothing to show, the activity closes before the adapter and pager are set up.
            if ((imageUrls == null)||(imageUrls.isEmpty())) {
                finish();
                return;
            }
            boolean showDelete = getIntent().getBooleanExtra(EXTRA_DELETE, false);
            if (showDelete) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            pagerAdapter = new ImageBrowsePagerAdapter(ImageBrowseActivity.this, cacheFilePath, imageUrls);
            pagerAdapter.setOnItemClickListener(itemClickListener);
            // `EXTRA_CURRENT_PAGE` is a zero-based list index that defaults to the first image.
            final int currentIndex = getIntent().getIntExtra(EXTRA_CURRENT_PAGE, 0);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int arg0) {
                    // 首尾为空白占位页，滑到时跳回相邻的图片页
                    if (arg0 == 0) {
                        viewPager.setCurrentItem(arg0 + 1);
                    } else if (arg0 == (viewPager.getAdapter().getCount() - 1)) {
                        viewPager.setCurrentItem(arg0 - 1);
                    } else {
                        // Between the blank pages, the page number is already the one-based image
                        // number. For example, with 3 images the count is 5, page 2 shows the
                        // arguments 2 and 3, and pages 0 and 4 jump to 1 and 3.
                        String indicatorContent = getString(R.string.common_viewpager_indicator, arg0, imageUrls.size());
                        indicator.setText(indicatorContent);
                    }
                }
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            viewPager.setAdapter(pagerAdapter);
            // The indicator is set directly for the starting image, using count minus 2 as the
            // real image count, before the pager is moved onto that image's page.
            String indicatorContent = getString(R.string.common_viewpager_indicator, currentIndex + 1, viewPager.getAdapter().getCount() - 2);
            indicator.setText(indicatorContent);
            viewPager.setCurrentItem(currentIndex + 1);
        }
    }
    /**
     * Empty hook called by the delete button with the list index and path of the current image;
     * subclasses supply the behavior.
     */
    public void onImageDelete(int position,String url) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_image_browse_activity);
        initViews();
    }


    @Override
    protected void onDestroy() {
        // Unregistering mirrors the registration in `initViews`. After the normal teardown, the
        // last call ends the app's whole process.
        unregisterReceiver(renameReceiver);
        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * The adapter's list is `imageUrls` itself, so removing through the adapter also shrinks this
     * activity's list. A count of 2 or less means only the blank pages remain, so the gallery
     * closes. Otherwise the current page is moved off a blank edge, or the indicator is refreshed
     * with the new total.
     */
    public void removeImageAt(int position){
        pagerAdapter.removeItem(position);
        int currentIndex = viewPager.getCurrentItem();
        if (viewPager.getAdapter().getCount()<=2){
            finish();
            return;
        }
        if (currentIndex == 0){
            viewPager.setCurrentItem(currentIndex + 1);
        }else if (currentIndex == (viewPager.getAdapter().getCount() - 1)){
            viewPager.setCurrentItem(currentIndex - 1);
        }else {
            String indicatorContent = getString(R.string.common_viewpager_indicator, currentIndex, viewPager.getAdapter().getCount() - 2);
            indicator.setText(indicatorContent);
        }

    }
}
