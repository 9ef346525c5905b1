/*
 * Keeps one Retrofit per base URL in a lazily created singleton and runs single calls off the main
 * thread. Each Retrofit uses Gson, an RxJava call adapter and its own OkHttp client, which has
 * one-minute timeouts, body logging outside release builds and an interceptor that adds device,
 * app, token and language headers. setSubscribe executes a Call on a background scheduler and
 * delivers its body or error to an Observer on the Android main thread.
 */
package com.pridania.secretchat.framework.net;

import android.os.Build;
import android.os.Environment;

import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.framework.helper.AppHelper;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observer;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class NetworkManager {
    private static NetworkManager mInstance;
    /**
     * Keyed by the exact base URL string, so two spellings of one host, for example with and
     * without a trailing slash, get separate Retrofit and OkHttp instances.
     */
    private Map<String, Retrofit> mClients  = new HashMap<>();

    private NetworkManager() {
    }

    public static synchronized NetworkManager getInstance() {
        if (mInstance == null) {
            mInstance = new NetworkManager();
        }
        return mInstance;
    }

    /**
     * The first request for a URL builds and stores its Retrofit, and later calls with the same
     * string return the stored one, so client settings are fixed at first use.
     */
    public Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit;
        if(mClients.containsKey(baseUrl)){
            retrofit = mClients.get(baseUrl);
        } else {

            retrofit = generateRetrofit(baseUrl);
            mClients.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private Retrofit generateRetrofit(String baseUrl){

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(getOkHttpClient(baseUrl))
                .build();
    }

    private OkHttpClient getOkHttpClient(String baseUrl) {
        // OkHttp runs application interceptors before network interceptors, so the logger sees
        // requests after the header interceptor has added its headers.
        return new OkHttpClient.Builder()
                .connectTimeout(getTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(getTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(getTimeout(), TimeUnit.MILLISECONDS)
                .addNetworkInterceptor( new HttpLoggingInterceptor().setLevel(MeTalkApplication.RELEASE ? HttpLoggingInterceptor.Level.NONE : HttpLoggingInterceptor.Level.BODY))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Headers are read on each request, so a token or language saved later
                        // takes effect without rebuilding the cached client.
                        Request original = chain.request();
                        RequestBody originalBody = original.body();
                        // addHeader appends rather than replaces, so a header that the original
                        // request already carries is sent twice.
                        Request request = original.newBuilder()
                                .addHeader("device-name", android.os.Build.MODEL)
                                .addHeader("device-alias", android.os.Build.USER)
                                .addHeader("sdk-version", android.os.Build.VERSION.RELEASE)
                                .addHeader("device-id", AppHelper.getDeviceId())
                                .addHeader("device-os", "Android")
                                .addHeader("app-versionname", "offical")
                                .addHeader("app-version", AppHelper.getAppVersionName())
                                .addHeader("token", SharedPrefsHelper.getValue("token", ""))
                                .addHeader("language", LanguageUtil.getParamsMapLanguage(MeTalkApplication.getInstance()))
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    /**
     * 1 * 60 * 1000 = 60000 milliseconds, one minute, set separately for the connect, write and
     * read limits.
     */
    private int getTimeout() {
        return 1*60*1000;
    }

    private Cache getCache(){
        return new Cache(new File(getCacheFile()),10*1024*1024L);
    }

    private String getCacheFile(){
        return Environment.getExternalStorageDirectory()+"/cache";
    }



    /**
     * Returns null, and makes no request, when either argument is null.
     */
    public static <T> Subscription setSubscribe(final Call<T> call, Observer<T> observer){
        if(call==null ||observer==null){
            return null;
        }
        // Of the two subscribeOn calls, the one nearest the source, Schedulers.io(), decides where
        // execute runs, and observeOn moves the callbacks to the main thread.
        return Single.create(new Single.OnSubscribe<T>() {

            @Override
            public void call(SingleSubscriber<? super T> subscriber) {
                try {
                    // execute blocks the subscribing thread. A non-2xx reply does not throw, and
                    // its body() is null, so onSuccess can receive null.
                    retrofit2.Response<T> response = call.execute();
                    subscriber.onSuccess(response.body());
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                    e.printStackTrace();
                    // onError is guarded because the observer's own handler may throw; such a
                    // failure is only logged.
                    try {
                        subscriber.onError(e);
                    } catch (Exception e1) {
                        LogUtil.e(e1.toString());
                        e1.printStackTrace();
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }



}
