/*
 * Stand-in for YouTubeThumbnailLoader (YouTube Android Player API, not served: no Maven artifact):
 * the loader interface handed out by YouTubeThumbnailView.initialize.
 */
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {

    void setVideo(String videoId);

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void release();

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    enum ErrorReason {
        NETWORK_ERROR, UNKNOWN
    }
}
