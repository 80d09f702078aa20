/*
 * Holds the YouTube API key that the thumbnail and player calls read.
 */
package com.torvaza.developer.motorcityarabia.Config;

public class YouTubeConfig {

    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

    /**
     * Get api key
     * @return apiKey.
     */
    public static String getApiKey() {
        return API_KEY;
    }
}
