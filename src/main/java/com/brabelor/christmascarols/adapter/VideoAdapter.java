/*
 * Supplies a RecyclerView with one cell per video: its name, a thumbnail loaded through
 * PicassoHelper with the launcher icon as placeholder and fallback, and a progress area showing
 * its download state. Taps are passed on as the bound position to a listener set with
 * setOnItemClickListener. Download state is looked up by video URL in the DownloadManager given to
 * the constructor, and in-progress percentages are read from the static progress map that HomeAct
 * holds.
 */
package com.brabelor.christmascarols.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelor.christmascarols.HomeAct;
import com.brabelor.christmascarols.R;
import com.brabelor.christmascarols.helper.PicassoHelper;
import com.brabelor.christmascarols.listener.OnItemClickListener;
import com.brabelor.christmascarols.parser.RhymesVideos;
import com.brabelor.dm.DownloadManager;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder>{

    Context context;
    ArrayList<RhymesVideos> alVideos;
    Activity activity;
    OnItemClickListener  onItemClickListener;
    PicassoHelper picassoHelper;
    DownloadManager downloadManager;

    public VideoAdapter(Context context, ArrayList<RhymesVideos> alVideos, Activity activity, DownloadManager downloadManager)
    {
        this.context = context;
        this.alVideos = alVideos;
        this.activity  = activity;
        this.downloadManager = downloadManager;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of failing.
        return alVideos == null ? 0 : alVideos.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder instanceof VideoAdapter.ViewHolder) {
            // A new listener is attached on each bind, so a recycled cell reports the position it
            // was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a listener is set are ignored.
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemClick(position);
                    }
                }
            });

            final RhymesVideos rhymesVideo = alVideos.get(position);
            String strTitle = rhymesVideo.getRhymeName();
            holder.tvVideoName.setText(strTitle);
            String strVideoThumb = alVideos.get(position).getStrVideoThumb();
            // A fresh helper is created per bind and replaces the one in the field; the launcher
            // icon stands in while the image loads.
            picassoHelper = new PicassoHelper(context, holder.ivRhymesThumb, strVideoThumb, R.mipmap.ic_launcher);
            picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                @Override
                public void onError(ImageView object) {
                    // On a load failure the launcher icon stays as the thumbnail and the view is
                    // forced visible.
                    object.setImageResource(R.mipmap.ic_launcher);
                    object.setVisibility(View.VISIBLE);
                }
                @Override
                public void onSuccess(ImageView object) {
                    object.setVisibility(View.VISIBLE);
                }
            });
            picassoHelper.apply();

            updateDownloadStatus(holder, position);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, layout attributes on the item layout's root are not applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_grid_item, null);
        return new ViewHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvVideoName;
        ImageView ivRhymesThumb;
        RelativeLayout rlParent;
        FrameLayout flProgressParent;
        ProgressBar pbProgress;

        public ViewHolder(View view) {
            super(view);
            tvVideoName = view.findViewById(R.id.xtxtvwTitle);
            ivRhymesThumb = view.findViewById(R.id.ximgvwThumb);
            pbProgress = view.findViewById(R.id.xprogBarvideoDownload);
            rlParent = view.findViewById(R.id.rellay_video_item_parent);
            flProgressParent = view.findViewById(R.id.xfrmlayParent);
        }
    }

    /**
     * Maps status to visuals. COMPLETE hides the bar and uses the complete color. INCOMPLETE and
     * IN_QUEUE remove the bar and use the incomplete color. IN_PROGRESS depends on the progress
     * map. Any other status leaves whatever a recycled holder last showed.
     */
    public void updateDownloadStatus(ViewHolder holder, int position){
        String rhymeUrl = alVideos.get(position).getRhymeUrl();
        DownloadManager.Status status = downloadManager.getStatus(rhymeUrl);
        if (status == DownloadManager.Status.COMPLETE) {
            // Download complete, hide the progress bar
            holder.pbProgress.setVisibility(View.INVISIBLE);
            holder.flProgressParent.setBackgroundColor(ContextCompat.getColor(context,R.color.download_complete));
        }

        if (status == DownloadManager.Status.INCOMPLETE) {
            holder.pbProgress.setVisibility(View.GONE);
            holder.flProgressParent.setBackgroundColor(ContextCompat.getColor(context,R.color.download_incomplete));
        }
        if (status == DownloadManager.Status.IN_QUEUE) {
            holder.pbProgress.setVisibility(View.GONE);
            holder.flProgressParent.setBackgroundColor(ContextCompat.getColor(context,R.color.download_incomplete));
        }
        if (status == DownloadManager.Status.IN_PROGRESS) {
            // Download not complete, update the progress bar
            if(HomeAct.progressMap.containsKey(rhymeUrl)){
                // The Integer is unboxed for the range check: 45 shows 45 with the incomplete
                // color, while 100 or a negative value uses the complete color.
                Integer progress = HomeAct.progressMap.get(rhymeUrl);
                if (progress >= 0 && progress<100) {
                    holder.pbProgress.setVisibility(View.VISIBLE);
                    holder.pbProgress.setProgress(progress);
                    holder.flProgressParent.setBackgroundColor(ContextCompat.getColor(context,R.color.download_incomplete));
                } else {
                    holder.pbProgress.setVisibility(View.INVISIBLE);
                    holder.pbProgress.setProgress(progress);
                    holder.flProgressParent.setBackgroundColor(ContextCompat.getColor(context,R.color.download_complete));
                }
            }else {
                holder.pbProgress.setVisibility(View.INVISIBLE);
            }
            // Whichever branch ran above, every IN_PROGRESS cell ends with its bar visible.
            holder.pbProgress.setVisibility(View.VISIBLE);
        }
    }
}
