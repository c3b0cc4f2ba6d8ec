/*
 * Configures Glide to fetch GlideUrl images through an OkHttp client with a 50 MiB disk cache in
 * the app cache directory and two interceptors. CacheInterceptor is added first, so it wraps
 * GlideErrorInterceptor, and the network call runs inside both. CacheInterceptor hands back the
 * stored response when the device is offline or the network reply is not successful.
 * GlideErrorInterceptor turns a successful reply whose JSON body carries a non-zero errno into an
 * IOException, which passes straight through CacheInterceptor and fails the Glide load.
 */
package edu.selnotro.infoplus.taskcenter.Image;

import android.content.Context;

import cn.com.belbenor.utils.NetUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import edu.selnotro.infoplus.taskcenter.util.SpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomGlideModule extends AppGlideModule {
  /**
   * 50 * 1024 * 1024 = 52,428,800 bytes, the size OkHttp lets the cache reach before it evicts
   * entries.
   */
  private static final long CACHE_SIZE = 50*1024*1024;

  @Override public void registerComponents(Context context, Glide glide,
                                           Registry registry) {
    Cache cache=new Cache(context.getCacheDir(),CACHE_SIZE);
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(new CacheInterceptor(context,cache)).addInterceptor( new GlideErrorInterceptor())
            .build();
    // Replacing the GlideUrl loader sends Glide's http and https loads through this client instead
    // of Glide's default HTTP stack.
    registry.replace(GlideUrl.class, InputStream.class,
            new OkHttpUrlLoader.Factory(okHttpClient));
  }

  public static class GlideErrorInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
      Response response = chain.proceed(chain.request());
      if (response.isSuccessful()) {
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
          return response;
        }
        BufferedSource source = responseBody.source();
        // request(Long.MAX_VALUE) buffers the whole body, and reading a clone of the buffer leaves
        // those bytes in place, so Glide can still read the returned response.
        source.request(Long.MAX_VALUE);
        String body = source.getBuffer().clone().readString(StandardCharsets.UTF_8);
        try {
          JSONObject json = new JSONObject(body);
          // A missing errno counts as 0: {"errno":5} fails the load, while image bytes that do not
          // parse as JSON take the JSONException branch and pass through unchanged.
          int errno = json.optInt("errno", 0);
          if (errno != 0) {
            throw new IOException("API在响应体中返回了一个错误: "+body);
          }
        } catch (JSONException e) {
          return response;
        } catch (IOException e) {
          throw e;
        }

      }
      return response;
    }
  }

  /**
   * Stores the request's If-None-Match header in shared preferences, keyed by the full URL, then
   * proceeds without changing the request.
   */
  private static class ResponseCacheInterceptor implements Interceptor {
    private final Context mContext;

    public ResponseCacheInterceptor(Context context) {
      mContext = context;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
      String etag = chain.request().header("If-None-Match");
      String key = chain.request().url().toString();
      SpUtils.putString(mContext,key,etag);
      return chain.proceed(chain.request());
    }
  }

  private static class CacheInterceptor implements Interceptor {
    private final Context mContext;
    private final Cache mCache;

    public CacheInterceptor(Context context, Cache cache) {
      mContext = context;
      mCache = cache;
    }
    /**
     * 获取response
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
      Response response = null;
      boolean networkConnected = NetUtil.isNetworkConnected(mContext);
      // Looks up the stored response for this request without touching the network, or null when
      // there is none.
      Response cache = mCache.get$okhttp(chain.request());
      // Offline with no stored copy still goes to the network, so the caller gets the real
      // connection error.
      if (!networkConnected) {
        if(cache!=null)
          return cache;
      }
      response = chain.proceed(chain.request());
      // A failing reply such as a 404 or 500 is closed and replaced by the stored copy whenever
      // one exists.
      if (!response.isSuccessful()&&cache!=null){
        response.close();
        return cache;
      }
      // The stored copy that was not used is closed so its cache file is released.
      if (cache != null) {
        cache.close();
      }
      return response;
    }

    /**
     * Looks up a method named get that takes a Request by reflection; any failure is printed and
     * yields null.
     */
    private Response getCache(Cache cache, Request request ){
      try {
        java.lang.reflect.Method method = cache.getClass().getDeclaredMethod("get", Request.class);
        method.setAccessible(true);
        Response response = (Response) method.invoke(cache, request);
        return response;
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }
  }
}
