/*
 * Keeps one shared client whose OkHttp instance and five Retrofit services are all built from a
 * single base URL. getInstance reads the URL setting on every call and replaces the whole instance
 * when the setting differs, so the services never point at two hosts at once. A caller that keeps
 * an old instance keeps the old host. Only code that goes through getInstance again sees a change.
 */
package tutu;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend's services. The base URL is the setting PrefStore "baseUrl" (host only, the routes
 * start with "/"); it is read on each getInstance and the client is rebuilt when it changed.
 */
public class ApiClient {
    public static final String BASE_URL_KEY = "baseUrl";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080";

    /**
     * Read and replaced only inside the synchronized getInstance, under the class lock.
     */
    private static ApiClient instance;

    private final String baseUrl;
    private final OkHttpClient httpClient;
    private final SquareApi squareService;
    private final BannerApi statService;
    private final VideoApi videoApi;
    private final UploadApi uploadService;
    private final InviteApi inviteService;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // Connecting may take up to 15 s; each read and each write may take up to 30 s.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Gson maps the request and response bodies, and the RxJava2 adapter lets service methods
        // return Rx types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        squareService = retrofit.create(SquareApi.class);
        statService = retrofit.create(BannerApi.class);
        videoApi = retrofit.create(VideoApi.class);
        uploadService = retrofit.create(UploadApi.class);
        inviteService = retrofit.create(InviteApi.class);
    }

    public static synchronized ApiClient getInstance() {
        // PrefStore.init must have run first, or prefs is still null here.
        String url = PrefStore.getString(BASE_URL_KEY, DEFAULT_BASE_URL);
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new ApiClient(url);
        }
        return instance;
    }

    /**
     * The base URL in force, for requests built outside Retrofit (the chunked upload).
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public SquareApi getSquareService() {
        return squareService;
    }

    public BannerApi getStatService() {
        return statService;
    }

    public VideoApi getVideoApi() {
        return videoApi;
    }

    public UploadApi getUploadService() {
        return uploadService;
    }

    public InviteApi getInviteService() {
        return inviteService;
    }
}
