/*
 * Shows the catname of each entry in a getEmuClassify reply as a row of radio buttons.
 * onCreateView inflates the layout once and reuses it; initViews then finds the RadioGroup, and
 * loadData sends the request. If the fragment is still added, onListSuccess rebuilds the buttons
 * through addButtons and styleButton. refreshList copies a reply into classifyList and shows it
 * through an EmuClassifyAdapter on recyclerView.
 */
package com.zallalio.fbagame.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.EmuClassifyAdapter;
import com.zallalio.fbagame.model.EmuClassifyInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeClassFragment extends BaseFragment {

    /**
     * Found in initViews and refilled by addButtons on every list reply.
     */
    RadioGroup radioGroup;
    private String typeId = "1";
    private List<EmuClassifyInfo> classifyList = new ArrayList<>();
    private EmuClassifyAdapter adapter;
    protected XRecyclerView recyclerView;
    /**
     * Single-object replies and failures do nothing, so in those cases the buttons stay as they
     * were.
     */
    private ResponseCallback callback = new ResponseCallback<EmuClassifyInfo>() {
        @Override
        public void onSuccess(EmuClassifyInfo response) {
        }

        @Override
        public void onListSuccess(List<EmuClassifyInfo> response) {
            super.onListSuccess(response);
            // A fragment that has left its screen makes no buttons.
            if (isAdded()) {
                addButtons(radioGroup,response);
            }
        }


        @Override
        public void onFailure(String errorResponse) {
        }


    };


    /**
     * A null reply is ignored. Otherwise classifyList is emptied and refilled in place, so the
     * adapter, which holds that same list, sees the new entries after notifyDataSetChanged. The
     * adapter is created and set only on the first call.
     */
    private void refreshList(List<EmuClassifyInfo> response) {
        if (response != null) {
            if (classifyList == null) {
                classifyList = response;
            } else {
                classifyList.removeAll(classifyList);
                classifyList.addAll(response);
            }
            if (adapter == null) {
                adapter = new EmuClassifyAdapter(activity, classifyList);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initViews() {
        radioGroup= (RadioGroup) rootView.findViewById(R.id.rg_fragment_class);
    }


    @Override
    public void loadData() {
        // Each call sends a new request, and the reply arrives later in callback rather than in
        // this method.
        ApiClient.getInstance(activity).getEmuClassify(callback,"2");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept rootView is reused when the view is recreated, but initViews and loadData still
        // run each time, so every onCreateView sends another request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_class, container, false);
        }

        initViews();
        loadData();
        return rootView;
    }

    //动态添加RadioButton并设置样式
    public void addButtons(RadioGroup radiogroup,List<EmuClassifyInfo> response){
        // Button ids are 0 to n-1 in response order, so a checked id is that entry's index: the
        // third entry gets id 2. Buttons from an earlier reply are removed first.
        radiogroup.removeAllViews();
        int id = 0;
        for (EmuClassifyInfo emu : response){
            RadioButton codeBtn =new RadioButton(getActivity());
            styleButton(codeBtn,emu.getCatname(),id);
            radiogroup.addView(codeBtn);//往RadioGroup里添加RadioButton
            // The cast holds because RadioGroup stores its children's params as
            // RadioGroup.LayoutParams, which is a subclass of LinearLayout.LayoutParams.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) codeBtn.getLayoutParams();//取得布局参数
            layoutParams.setMargins(0,0, DensityUtil.dipToPx(getActivity(), 10),0);//设定RadioButton之间的间隔
            codeBtn.setLayoutParams(layoutParams);//重设置布局参数
            id = id + 1;
        }
    }

    //RadioButton的设置样式，注意背景和字体的颜色选择要有区分
    private void styleButton(RadioButton codeBtn,String btnContent,int id){
        if( codeBtn == null ){
            return;
        }
        codeBtn.setBackgroundResource(R.drawable.classily_radiobutton);
        codeBtn.setTextColor(getResources().getColorStateList(R.drawable.classily_radiotext));
        // A transparent ColorDrawable replaces the radio circle, leaving only the background and
        // the text.
        codeBtn.setButtonDrawable(new ColorDrawable(0));
        codeBtn.setId(id);
        codeBtn.setText(btnContent);
        codeBtn.setPadding(DensityUtil.dipToPx(getActivity(),10),
                DensityUtil.dipToPx(getActivity(),5), DensityUtil.dipToPx(getActivity(),10),
                DensityUtil.dipToPx(getActivity(),5));
        codeBtn.setGravity(Gravity.CENTER);
        // The listener adds no action; the button still toggles, and the group still tracks the
        // checked id.
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Gives a fixed width of 55 dp and content height; addButtons later adds only the right
        // margin.
        codeBtn.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPx(getActivity(), 55), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
