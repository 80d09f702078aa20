/*
 * Stand-in for YouTubeThumbnailView (YouTube Android Player API, not served: no Maven artifact): an
 * ImageView whose initialize succeeds at once and hands out a loader. The loader reports the
 * video's thumbnail as loaded without fetching an image.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubeThumbnailLoader() {
            private String video;
            private OnThumbnailLoadedListener onThumbnailLoadedListener;

            @Override
            public void setVideo(String videoId) {
                video = videoId;
                notifyLoaded();
            }

            @Override
            public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
                onThumbnailLoadedListener = listener;
                notifyLoaded();
            }

            @Override
            public void release() {
                onThumbnailLoadedListener = null;
            }

            private void notifyLoaded() {
                if (video != null && onThumbnailLoadedListener != null) {
                    onThumbnailLoadedListener.onThumbnailLoaded(YouTubeThumbnailView.this, video);
                }
            }
        });
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }
}
