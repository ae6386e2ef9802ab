/*
 * Shows the results of a multi-draw as up to ten fixed slots, each a name label and an image. Data
 * arrives through setLuckData and views are bound in onCreate. Whichever of the two runs second
 * calls showLuckItems, using a non-null nameOne as the sign that the views exist. The close button
 * dismisses the dialog, and the "again" button hands control back through the CompletionListener.
 * Each slot shows the prize name with a red-packet or gold icon, or a fixed label and no image
 * when the prize count is zero.
 */
package com.zallalio.fbagame.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.CompletionListener;
import com.zallalio.fbagame.model.TreasureResponse;

import java.util.ArrayList;

public class LottertResposeDialog extends Dialog {
    /**
     * Used for resources and as the Glide context when rendering slots.
     */
    private Context context;
    /**
     * Called by the "again" button; it must be set before that button is tapped.
     */
    private CompletionListener listener;

    /**
     * Slot labels, filled for indices 0 to 9 in showLuckItems in the order of their number words.
     */
    private TextView nameOne,nameTwo,nameThree,nameFour,nameFive,nameSix,nameSeven,nameEight,nameNine,nameTen;
    /**
     * Held by reference; the list passed to setLuckData is stored as is, not copied.
     */
    private ArrayList<TreasureResponse.LuckData> luckDataList;

    /**
     * Slot images, paired one-to-one with the labels of the same number.
     */
    private ImageView imageOne,imageTwo,imageThree,imageFour,imageFive,imageSix,imageSeven,imageEight,imageNine,imageTen;

    /**
     * Uses the alert_dialog_trans style resource.
     */
    public LottertResposeDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog_trans);
        this.context = context;
    }

    /**
     * Returns the listener last passed to setListener, or null if none was set.
     */
    public CompletionListener getListener() {
        return listener;
    }

    /**
     * Stores the list and redraws at once if the views are already bound, so a reused dialog
     * updates whether it is showing or waiting for its next show.
     */
    public void setLuckData(ArrayList<TreasureResponse.LuckData> data){
        luckDataList = data;
        if(nameOne!=null){
            showLuckItems();
        }
    }

    /**
     * Replaces any earlier listener; only the last one set is called.
     */
    public void setListener(final CompletionListener onDoubleAgainLinstener) {
        this.listener = onDoubleAgainLinstener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate renders luckDataList when setLuckData came first; otherwise setLuckData renders it.
        setContentView(R.layout.lottery_response_dialog);

        // Close only dismisses; any reload on dismissal comes from a dismiss listener set by the
        // caller.
        findViewById(R.id.tv_lottery_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Does not dismiss by itself; the listener decides whether the dialog closes.
        findViewById(R.id.tv_lottery_agin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onComplete();
            }
        });

        // These lookups must come after setContentView, which supplies the views they find.
        nameOne = findViewById(R.id.tv_lottery_item_one);
        nameTwo = findViewById(R.id.tv_lottery_item_two);
        nameThree = findViewById(R.id.tv_lottery_item_three);
        nameFour = findViewById(R.id.tv_lottery_item_four);
        nameFive = findViewById(R.id.tv_lottery_item_five);
        nameSix = findViewById(R.id.tv_lottery_item_six);
        nameSeven = findViewById(R.id.tv_lottery_item_seven);
        nameEight = findViewById(R.id.tv_lottery_item_eight);
        nameNine = findViewById(R.id.tv_lottery_item_nine);
        nameTen = findViewById(R.id.tv_lottery_item_ten);

        imageOne = findViewById(R.id.iv_lottery_item_one);
        imageTwo = findViewById(R.id.iv_lottery_item_two);
        imageThree = findViewById(R.id.iv_lottery_item_three);
        imageFour = findViewById(R.id.iv_lottery_item_four);
        imageFive = findViewById(R.id.iv_lottery_item_five);
        imageSix = findViewById(R.id.iv_lottery_item_six);
        imageSeven = findViewById(R.id.iv_lottery_item_seven);
        imageEight = findViewById(R.id.iv_lottery_item_eight);
        imageNine = findViewById(R.id.iv_lottery_item_nine);
        imageTen = findViewById(R.id.iv_lottery_item_ten);
        if (luckDataList != null) {
            showLuckItems();
        }
    }

    /**
     * Walks the list by index and fills the slot at the same position. Entries past index 9 reach
     * the default branch and are dropped. Slots past the list's end are not touched, so they keep
     * their earlier text and image.
     */
    private void showLuckItems(){
        for (int i = 0; i < luckDataList.size(); i++) {
            switch (i){
                // Each slot follows the same steps: the name is set first, then overwritten by a
                // fixed label when num is 0, which also hides the image. For example, num 0 shows
                // the label alone, while num 5 with type "2" shows the name and the red-packet
                // image.
                case 0:
                    nameOne.setText(luckDataList.get(i).getName());
                    // num is checked before the type is read, so an item with num 0 never needs a
                    // type.
                    if(luckDataList.get(i).getNum() == 0){
                        nameOne.setText("谢谢参与");
                        imageOne.setVisibility(View.GONE);
                    }else {
                        // Type is compared as a string, so an item with a non-zero num must carry
                        // a non-null type; "2" selects the red-packet image and any other value
                        // the gold icon.
                        if (luckDataList.get(i).getType().equals("2")){
                            // The red-packet drawable is loaded through Glide into the view, while
                            // the gold icon is set on it directly.
                            Glide.with(context)
                                    .load(context.getResources().getDrawable(R.mipmap.icon_hongbao_gif))
                                    .into(imageOne);
                        }else {
                            imageOne.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_lottery_item_gold_icon));
                        }
                        // Made visible again here because an earlier render with num 0 may have
                        // hidden it.
                        imageOne.setVisibility(View.VISIBLE);
                    }
                    break;
                // Index 1 fills the second label and image by the same rules as index 0.
                case 1:
                    nameTwo.setText(luckDataList.get(i).getName());
                    if(luckDataList.get(i).getNum() == 0){
                        nameTwo.setText("谢谢参与");
                        imageTwo.setVisibility(View.GONE);
                    }else {
                        if (luckDataList.get(i).getType().equals("2")){
                            Glide.with(context)
                                    .load(context.getResources().getDrawable(R.mipmap.icon_hongbao_gif))
                                    .into(imageTwo);
                        }else {
                            imageTwo.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_lottery_item_gold_icon));
                        }
                        imageTwo.setVisibility(View.VISIBLE);
                    }
                    break;
                // Index 2 fills the third slot the same way.
                case 2:
                    nameThree.setText(luckDataList.get(i).getName());
                    if(luckDataList.get(i).getNum() == 0){
                        nameThree.setText("谢谢参与");
                        imageThree.setVisibility(View.GONE);
                    }else {
                        if (luckDataList.get(i).getType().equals("2")){
                            Glide.with(context)
                                    .load(context.getResources().getDrawable(R.mipmap.icon_hongbao_gif))
                                    .into(imageThree);
                        }else {
                            imageThree.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_lottery_item_gold_icon));
                        }
                        imageThree.setVisibility(View.VISIBLE);
                    }
                    break;
                // Index 3 fills the fourth slot the same way.
                case 3:
                    nameFour.setText(luckDataList.get(i).getName());
                    if(luckDataList.get(i).getNum() == 0){
                        nameFour.setText("谢谢参与");
                        imageFour.setVisibility(View.GONE);
                    }else {
                        if (luckDataList.get(i).getType().equals("2")){
                            Glide.with(context)
                                    .load(context.getResources().getDrawable(R.mipmap.icon_hongbao_gif))
                                    .into(imageFour);
                        }else {
                            imageFour.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_lottery_item_gold_icon));
                        }
                        imageFour.setVisibility(View.VISIBLE);
                    }
                    break;
                // Index 4 fills the fifth slot the same way.
                case 4:
                    nameFive.setText(luckDataList.get(i).getName());
                    if(luckDataList.get(i).getNum() == 0){
                        nameFive.setText("谢谢参与");
                        imageFive.setVisibility(View.GONE);
                    }else {
                        if (luckDataList.get(i).getType().equals("2")){
                            Glide.with(context)
                                    .load(context.getResources().getDrawable(R.mipmap.icon_hongbao_gif))
                                    .into(imageFive);
                        }else {
                            imageFive.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_lottery_item_gold_icon));
                        }
                        imageFive.setVisibility(View.VISIBLE);
                    }
                    break;
                // Index 5 fills the sixth slot the same way.
                case 5:
                    nameSix.setText(luckDataList.get(i).getName());
                    if(luckDataList.get(i).getNum() == 0){
                        nameSix.setText("谢谢参与");
                        imageSix.setVisibility(View.GONE);
                    }else {
                        if (luckDataList.get(i).getType().equals("2")){
                            Glide.with(context)
                                    .load(context.getResources().getDrawable(R.mipmap.icon_hongbao_gif))
                                    .into(imageSix);
                        }else {
                            imageSix.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_lottery_item_gold_icon));
                        }
                        imageSix.setVisibility(View.VISIBLE);
                    }
                    break;
                // Index 6 fills the seventh slot the same way.
                case 6:
                    nameSeven.setText(luckDataList.get(i).getName());
                    if(luckDataList.get(i).getNum() == 0){
                        nameSeven.setText("谢谢参与");
                        imageSeven.setVisibility(View.GONE);
                    }else {
                        if (luckDataList.get(i).getType().equals("2")){
                            Glide.with(context)
                                    .load(context.getResources().getDrawable(R.mipmap.icon_hongbao_gif))
                                    .into(imageSeven);
                        }else {
                            imageSeven.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_lottery_item_gold_icon));
                        }
                        imageSeven.setVisibility(View.VISIBLE);
                    }
                    break;
                // Index 7 fills the eighth slot the same way.
                case 7:
                    nameEight.setText(luckDataList.get(i).getName());
                    if(luckDataList.get(i).getNum() == 0){
                        nameEight.setText("谢谢参与");
                        imageEight.setVisibility(View.GONE);
                    }else {
                        if (luckDataList.get(i).getType().equals("2")){
                            Glide.with(context)
                                    .load(context.getResources().getDrawable(R.mipmap.icon_hongbao_gif))
                                    .into(imageEight);
                        }else {
                            imageEight.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_lottery_item_gold_icon));
                        }
                        imageEight.setVisibility(View.VISIBLE);
                    }
                    break;
                // Index 8 fills the ninth slot the same way.
                case 8:
                    nameNine.setText(luckDataList.get(i).getName());
                    if(luckDataList.get(i).getNum() == 0){
                        nameNine.setText("谢谢参与");
                        imageNine.setVisibility(View.GONE);
                    }else {
                        if (luckDataList.get(i).getType().equals("2")){
                            Glide.with(context)
                                    .load(context.getResources().getDrawable(R.mipmap.icon_hongbao_gif))
                                    .into(imageNine);
                        }else {
                            imageNine.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_lottery_item_gold_icon));
                        }
                        imageNine.setVisibility(View.VISIBLE);
                    }
                    break;
                // Index 9 fills the tenth and last slot the same way.
                case 9:
                    nameTen.setText(luckDataList.get(i).getName());
                    if(luckDataList.get(i).getNum() == 0){
                        nameTen.setText("谢谢参与");
                        imageTen.setVisibility(View.GONE);
                    }else {
                        if (luckDataList.get(i).getType().equals("2")){
                            Glide.with(context)
                                    .load(context.getResources().getDrawable(R.mipmap.icon_hongbao_gif))
                                    .into(imageTen);
                        }else {
                            imageTen.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_lottery_item_gold_icon));
                        }
                        imageTen.setVisibility(View.VISIBLE);
                    }
                    break;
                // Indices 10 and above fall here and are not shown, since there are only ten
                // slots.
                default:
                    break;
            }
        }
    }
}
