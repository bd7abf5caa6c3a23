/*
 * Builds a skip-screen view for a host activity: a three-column grid of promoted apps from
 * CommonArray, plus a skip text whose taps are forwarded to a listener. SkipDesignInit inflates
 * the layout and merges the lists the same way MoreAppActivity does: cross-platform entries in
 * stored order, then the other two lists shuffled in place and appended. It then attaches the
 * adapter, wires the skip click and returns the view for the caller to place.
 * setOnSkipClickListener may be called before or after SkipDesignInit, because the click handler
 * reads the listener field only when the skip text is tapped.
 */
package com.alvator.mplguide.Exit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.alvator.mplguide.R;

import java.util.ArrayList;
import java.util.Collections;

public class Skip02DesignView {
    RecyclerView recyclerView_Trending;
    ArrayList<AllHotAppDataBens> allHotAppDataBens;
    int width;
    Activity activity;
    TextView txtSkip;

    /**
     * Each call builds a new view and a new merged list, replacing the fields left by any earlier
     * call. The CommonArray lists must already be assigned, or the size() checks throw.
     */
    public View SkipDesignInit(AppCompatActivity context) {
        this.activity = context;

        LayoutInflater li = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null root; the caller supplies the parent.
        View temp = li.inflate(R.layout.skip_02_design, null, false);

        width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        txtSkip = temp.findViewById(R.id.txtSkip);

        recyclerView_Trending = temp.findViewById(R.id.recyclerView_Trending);
        allHotAppDataBens = new ArrayList<>();

        if (CommonArray.Cross_platform_data.size() != 0) {
            allHotAppDataBens.addAll(CommonArray.Cross_platform_data);
        }

        if (CommonArray.allHotAppDataBens.size() != 0) {
            // The shuffle works in place on the shared list, so MoreAppActivity and any other
            // reader see the same new order.
            Collections.shuffle(CommonArray.allHotAppDataBens);
            allHotAppDataBens.addAll(CommonArray.allHotAppDataBens);
        }

        if (CommonArray.Accountwise_App.size() != 0) {
            Collections.shuffle(CommonArray.Accountwise_App);
            allHotAppDataBens.addAll(CommonArray.Accountwise_App);
        }

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView_Trending.setLayoutManager(mLayoutManager);
        TrendingThemeAdapter trendingThemeAdapter = new TrendingThemeAdapter(allHotAppDataBens, this.activity);
        recyclerView_Trending.setLayoutAnimation(animation);
        recyclerView_Trending.setAdapter(trendingThemeAdapter);


        // Must run after txtSkip is looked up above; calling it earlier would hit a null field.
        initListener();

        return temp;

    }

    /**
     * Returns this so the call can be chained. Passing null turns skip taps into no-ops.
     */
    public Skip02DesignView setOnSkipClickListener(Skip02DesignView.OnSkipListener onPositiveListener) {
        this.mOnPositiveListener = onPositiveListener;
        return this;
    }

    public interface OnSkipListener {

        void onClick();

    }

    /**
     * Null until set; the click handler checks for null before forwarding.
     */
    private OnSkipListener mOnPositiveListener;


    private void initListener() {
        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPositiveListener != null) {
                    mOnPositiveListener.onClick();
                }

            }
        });


    }

    /**
     * Same binding rules as the adapter in MoreAppActivity, using the skip_d02_adapter cell
     * layout.
     */
    public class TrendingThemeAdapter extends RecyclerView.Adapter<TrendingThemeAdapter.MyViewHolder> {
        ArrayList<AllHotAppDataBens> arrayList;
        Context context;

        int width;


        public TrendingThemeAdapter(ArrayList<AllHotAppDataBens> arrayList, Context context) {
            this.arrayList = arrayList;
            this.context = context;
            // Needs an Activity context. SkipDesignInit always passes its AppCompatActivity, so
            // the cast holds on that path.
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.skip_d02_adapter, parent, false);
            return new TrendingThemeAdapter.MyViewHolder(view);


        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(TrendingThemeAdapter.MyViewHolder holder, final int position) {
            // A failure anywhere in binding is printed and leaves that cell partly bound.
            try {
                holder.txtAppName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.txtAppName.setSelected(true);

                // Image order is PrimaryLogos, then Icon, each only if it ends in .png or .jpg
                // (case-sensitive), and Logo otherwise. Example: PrimaryLogos "x.webp" and Icon
                // "y.png" loads y.png.
                if (String.valueOf(arrayList.get(position).getPrimaryLogos()).endsWith(".png") || String.valueOf(arrayList.get(position).getPrimaryLogos()).endsWith(".jpg")) {
                    Glide.with(context).asBitmap().load(arrayList.get(position).getPrimaryLogos()).into(holder.ImgPopularTheme);
                } else if (String.valueOf(arrayList.get(position).getIcon()).endsWith(".png") || String.valueOf(arrayList.get(position).getIcon()).endsWith(".jpg")) {
                    Glide.with(context).load(arrayList.get(position).getIcon()).into(holder.ImgPopularTheme);
                } else {
                    Glide.with(context).asBitmap().load(arrayList.get(position).getLogo()).into(holder.ImgPopularTheme);
                }

                holder.txtAppName.setText(arrayList.get(position).getAppName());
                holder.LL_Main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the entry through CommonArray.getApp, using the position
                        // captured at bind time.
                        CommonArray.getApp(context, arrayList.get(position).getPackageName());
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public void onViewDetachedFromWindow(MyViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Clears any leftover item animation when a cell leaves the screen, so a reused view
            // starts still.
            holder.itemView.clearAnimation();
        }
    }
}
