/*
 * Shows a full-screen, three-column grid of promoted apps built from the three static lists in
 * CommonArray, and runs the interstitial ad calls when it opens. onCreate copies
 * Cross_platform_data in its stored order, then shuffles allHotAppDataBens and Accountwise_App in
 * place and appends them. The grid therefore starts with the cross-platform entries, followed by
 * the other two groups in a new random order on each creation. The inner adapter binds each
 * entry's image, name and tap action, and a tap hands the entry's package name to
 * CommonArray.getApp.
 */
package com.alvator.mplguide.Exit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvator.mplguide.AdsFlowWise.AllIntertitial;
import com.alvator.mplguide.R;
import com.alvator.mplguide.StartActivity;

import java.util.ArrayList;
import java.util.Collections;

public class MoreAppActivity extends AppCompatActivity {
    Context mContext;
    RecyclerView recyclerView_Trending;
    /**
     * Merged list given to the adapter. It is a separate list from CommonArray's, so later
     * additions to CommonArray do not appear until the activity is created again.
     */
    ArrayList<AllHotAppDataBens> allHotAppDataBens;
    int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both interstitial calls run on every creation of this activity, in load-then-show order.
        AllIntertitial.loadAds(this);
        AllIntertitial.showAds(this);

        mContext = MoreAppActivity.this;
        width = getWindowManager().getDefaultDisplay().getWidth();

        recyclerView_Trending = findViewById(R.id.recyclerView_Trending);
        allHotAppDataBens = new ArrayList<>();


        // size() would throw on a null list. MoreAppDownloadService.getData assigns all three
        // lists before it fills them.
        if (CommonArray.Cross_platform_data.size() != 0) {
            allHotAppDataBens.addAll(CommonArray.Cross_platform_data);
        }

        if (CommonArray.allHotAppDataBens.size() != 0) {
            // The shuffle works in place on the shared list, so any other reader of
            // CommonArray.allHotAppDataBens also sees the new order.
            Collections.shuffle(CommonArray.allHotAppDataBens);
            allHotAppDataBens.addAll(CommonArray.allHotAppDataBens);
        }
        if (CommonArray.Accountwise_App.size() != 0) {
            Collections.shuffle(CommonArray.Accountwise_App);
            allHotAppDataBens.addAll(CommonArray.Accountwise_App);
        }

        // Three columns, with the fall-down layout animation that plays when the items are first
        // laid out.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(mContext, R.anim.layout_animation_fall_down);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView_Trending.setLayoutManager(mLayoutManager);
        TrendingThemeAdapter trendingThemeAdapter = new TrendingThemeAdapter(allHotAppDataBens, mContext);
        recyclerView_Trending.setLayoutAnimation(animation);
        recyclerView_Trending.setAdapter(trendingThemeAdapter);


    }

    @Override
    public void onBackPressed() {

        // Back always starts StartActivity and finishes this screen, instead of popping the back
        // stack.
        startActivity(new Intent(MoreAppActivity.this, StartActivity.class));
        finish();

    }


    /**
     * Binds one grid cell per entry. It keeps a reference to the list it is given, not a copy.
     */
    public class TrendingThemeAdapter extends RecyclerView.Adapter<TrendingThemeAdapter.MyViewHolder> {
        ArrayList<AllHotAppDataBens> arrayList;
        Context context;

        int width;


        public TrendingThemeAdapter(ArrayList<AllHotAppDataBens> arrayList, Context context) {
            this.arrayList = arrayList;
            this.context = context;
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException here.
            width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView ImgPopularTheme;
            TextView txtAppName;
            LinearLayout LL_Main;

            public MyViewHolder(View view) {
                super(view);
                ImgPopularTheme = view.findViewById(R.id.ImgPopularTheme);
                txtAppName = view.findViewById(R.id.txtAppName);
                LL_Main = view.findViewById(R.id.LL_Main);
            }
        }


        @NonNull
        @Override
        public TrendingThemeAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exit_d02_adapter, parent, false);
            return new TrendingThemeAdapter.MyViewHolder(view);


        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(TrendingThemeAdapter.MyViewHolder holder, final int position) {
            // An exception anywhere in binding is caught and printed, which leaves that cell
            // partly bound.
            try {
                // Marquee scrolling only runs while the TextView is selected, so setSelected(true)
                // starts long app names scrolling.
                holder.txtAppName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.txtAppName.setSelected(true);

                // Image source, in priority order: PrimaryLogos if it ends in .png or .jpg,
                // otherwise Icon under the same test, otherwise Logo with no test. String.valueOf
                // turns null into "null", which fails both suffixes. The test is case-sensitive.
                // Example: PrimaryLogos "a.PNG" and Icon "b.jpg" loads b.jpg.
                if (String.valueOf(arrayList.get(position).getPrimaryLogos()).endsWith(".png") || String.valueOf(arrayList.get(position).getPrimaryLogos()).endsWith(".jpg")) {
                    Glide.with(context).asBitmap().load(arrayList.get(position).getPrimaryLogos()).into(holder.ImgPopularTheme);
                } else if (String.valueOf(arrayList.get(position).getIcon()).endsWith(".png") || String.valueOf(arrayList.get(position).getIcon()).endsWith(".jpg")) {
                    Glide.with(context).load(arrayList.get(position).getIcon()).into(holder.ImgPopularTheme);
                } else {
                    Glide.with(context).asBitmap().load(arrayList.get(position).getLogo()).into(holder.ImgPopularTheme);
                }

                holder.txtAppName.setText(arrayList.get(position).getAppName());
                // The listener captures the position it was bound with and uses it at click time.
                holder.LL_Main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonArray.getApp(context, arrayList.get(position).getPackageName());
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // An empty merged list gives zero cells and an empty grid.
            return arrayList.size();
        }

        @Override
        public void onViewDetachedFromWindow(MyViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Clears any running item animation when a cell leaves the screen, so a reused view
            // starts without leftover motion.
            holder.itemView.clearAnimation();
        }
    }
}
