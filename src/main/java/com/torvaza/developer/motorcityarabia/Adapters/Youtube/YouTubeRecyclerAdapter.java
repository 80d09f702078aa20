/*
 * Shows a list of YouTube video thumbnails, one row per video ID string in the supplied list, and
 * opens a tapped video in the YouTube standalone player. onCreateViewHolder inflates a row into a
 * VideoInfoHolder. onBindViewHolder initializes that row's thumbnail view with the configured API
 * key and points the resulting loader at the row's video. The holder is an inner class, so its
 * click handler reads the adapter's context and list directly; that context must be an Activity
 * for the cast in onClick to succeed.
 */
package com.torvaza.developer.motorcityarabia.Adapters.Youtube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.torvaza.developer.motorcityarabia.Config.YouTubeConfig;
import com.torvaza.developer.motorcityarabia.R;

import java.util.List;

public class YouTubeRecyclerAdapter extends RecyclerView.Adapter<YouTubeRecyclerAdapter.VideoInfoHolder>{
    /**
     * Video ID strings; the constructor keeps the caller's list reference, and both the row count
     * and click lookups read it.
     */
    List<String> videos;
    Context ctx;

    public YouTubeRecyclerAdapter(Context ctx, List<String> videos) {
        this.ctx = ctx;
        this.videos = videos;
    }

    @Override
    public YouTubeRecyclerAdapter.VideoInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.youtube_list_items, parent, false);
        return new YouTubeRecyclerAdapter.VideoInfoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final YouTubeRecyclerAdapter.VideoInfoHolder videoInfoHolder, int position) {
        // Uses the holder's adapter position rather than the position argument; the ID is captured
        // as final so the asynchronous callback below loads the video this bind asked for.
        final String video = videos.get(videoInfoHolder.getAdapterPosition());
        YouTubeThumbnailLoader.OnThumbnailLoadedListener onThumbnailLoadedListener = new YouTubeThumbnailLoader.OnThumbnailLoadedListener()
        {
            @Override
            public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s)
            {
                // The thumbnail and its overlay are shown only after an image arrives; on error
                // they keep whatever visibility they already had.
                youTubeThumbnailView.setVisibility(View.VISIBLE);
                videoInfoHolder.relativeLayoutOverYouTubeThumbnailView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason)
            {

            }
        };
        // Initialization is asynchronous and runs on every bind, so a recycled holder goes through
        // it once for each video it shows.
        videoInfoHolder.youTubeThumbnailView.initialize(YouTubeConfig.getApiKey(), new YouTubeThumbnailView.OnInitializedListener()
        {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader)
            {
                // A recycled holder may still own the loader from an earlier bind; releasing it
                // before storing the new one keeps old loaders from holding resources.
                if (videoInfoHolder.thumbnailLoader != null) {
                    videoInfoHolder.thumbnailLoader.release();
                }
                videoInfoHolder.thumbnailLoader = youTubeThumbnailLoader;
                youTubeThumbnailLoader.setVideo(video);
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(onThumbnailLoadedListener);
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult)
            {

            }
        });
    }

    @Override
    public int getItemCount()
    {
        return videos.size();
    }

    public class VideoInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        protected ImageView playButton;
        protected RelativeLayout relativeLayoutOverYouTubeThumbnailView;
        YouTubeThumbnailView youTubeThumbnailView;
        YouTubeThumbnailLoader thumbnailLoader;
    public VideoInfoHolder(View itemView) {
        super(itemView);

        playButton = (ImageView) itemView.findViewById(R.id.btnYoutube_player);
        playButton.setOnClickListener(this);

        relativeLayoutOverYouTubeThumbnailView = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_over_youtube_thumbnail);
        youTubeThumbnailView = (YouTubeThumbnailView) itemView.findViewById(R.id.youtube_thumbnail);
    }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row as currently laid out, so the ID played is the one
            // the user saw under the tapped button.
            Intent intent = YouTubeStandalonePlayer.createVideoIntent((Activity) ctx, YouTubeConfig.getApiKey(), videos.get(getLayoutPosition()));
            ctx.startActivity(intent);

        }
    }
}
