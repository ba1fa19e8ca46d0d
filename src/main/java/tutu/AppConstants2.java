package tutu;

public interface AppConstants2 {
    /**
     * The page shared for a video that has no play_url of its own: the site of the default
     * backend.
     */
    String DEFAULT_PLAY_URL = ApiClient.DEFAULT_BASE_URL + "/";
}
