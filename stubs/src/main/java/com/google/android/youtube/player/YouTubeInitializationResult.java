/*
 * Stand-in for YouTubeInitializationResult (YouTube Android Player API, not served: no Maven
 * artifact): the result type of a failed initialization.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}
