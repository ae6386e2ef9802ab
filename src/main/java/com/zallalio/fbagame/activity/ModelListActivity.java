/*
 * A list screen set up from intent extras. onCreate reads the list id, location, title and
 * category id, and initExtraViews picks the list type from location and passes the ids on.
 * setupHeaderListener may add an image banner above the list, taken from the first entry of a
 * location list request, which also supplies the action run on tap. The listener passed in is
 * called whether the request succeeds or fails, so the caller always proceeds.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.ActionListener;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.DataListBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;

public class ModelListActivity extends CommonListActivity {
    private String listId2;
    private String location;
    private String catId;
    private View modelView;
    private ModelViewHolder holder;
    private AppInfo appInfo;
    private String listTitle;

    /**
     * Holds the banner's image view, looked up once from the inflated header.
     */
    public static class ModelViewHolder {

        private final ImageView modelImage;

        public ModelViewHolder(View parent) {
            modelImage = (ImageView) parent.findViewById(R.id.iv_model);

        }
    }

    @Override
    protected void setupHeaderListener(final XRecyclerView recyclerView, final ActionListener listener) {
        ApiClient.getInstance(this).getLocationList(new ResponseCallback<DataListBean>() {
            @Override
            public void onSuccess(DataListBean response) {
                // Only the first entry is used; an empty list adds no header but still signals the
                // listener.
                if (response.getData().size() >0){
                    appInfo = response.getData().get(0);
                    modelView = getLayoutInflater().inflate(R.layout.activity_model_list,null);
                    modelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                    holder = new ModelViewHolder(modelView);
                    // Skips image loading when the activity is already finishing.
                    if (!activity.isFinishing()) {
                        ImageLoader2.loadImage(activity,appInfo.getAdlogo(), R.drawable.icon_default, R.drawable.icon_default,
                                holder.modelImage, false);
                    }
                    holder.modelImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // location is parsed as an integer, so it must be numeric here; 300 is
                            // passed on as "900" and any other value as is.
                            GameUtils.handleAppAction(appInfo, ModelListActivity.this, Integer.parseInt(location) == 300 ? "900" : location, listId2,"ad");
                        }
                    });
                    recyclerView.addHeaderView(modelView);
                }
                listener.onAction();
            }

            @Override
            public void onFailure(String errorResponse) {
                listener.onAction();
            }
        },location,listId2);

    }

    @Override
    protected void initExtraViews() {
        // location must be non-null here. 100 and 250 give type 6, 300 gives 5 and 700 gives 7;
        // any other value leaves listType unchanged.
        if (location.equals("100") || location.equals("250")) {
            listType = 6;
        } else if (location.equals("300")) {
            listType = 5;
        } else if (location.equals("700")){
            listType = 7;
        }
        setIds(listId2,catId);
        setLocation(location);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields are set before the base class
        // starts building the screen.
        final Intent intent = getIntent();
        if (intent != null) {
            listId2 = intent.getStringExtra("list_id");
            location = intent.getStringExtra("location");
            listTitle = intent.getStringExtra("title");
            catId = intent.getStringExtra("catid");
            setTitle(listTitle);
        }
        super.onCreate(savedInstanceState);

    }
}
