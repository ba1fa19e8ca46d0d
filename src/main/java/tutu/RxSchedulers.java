package tutu;

import com.lanvelor.recorder.model.http.response.ApiHttpResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    /**
     * Work on an io thread, results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return applySchedulers();
    }

    /**
     * Unwraps the envelope: code 1 passes data on (no item when data is null), any other code ends
     * the stream with an error carrying the server's msg.
     */
    public static <T> ObservableTransformer<ApiHttpResponse<T>, T> handleResult() {
        return new ObservableTransformer<ApiHttpResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ApiHttpResponse<T>> upstream) {
                return upstream.flatMap(new Function<ApiHttpResponse<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(ApiHttpResponse<T> response) {
                        if (response.getCode() != 1) {
                            return Observable.error(new IllegalStateException(response.getMsg()));
                        }
                        return response.getData() == null ? Observable.<T>empty() : Observable.just(response.getData());
                    }
                });
            }
        };
    }
}
