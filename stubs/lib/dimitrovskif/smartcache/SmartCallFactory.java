// Stand-in for the Retrofit caching call adapter SmartCache (dimitrovskif.smartcache), written from its callers in this app.
package dimitrovskif.smartcache;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Call adapter for {@code Call<T>} service methods: a successful body is stored in the caching
 * system; when the network fails, the stored body for the same request is answered instead.
 * Callbacks are delivered by the next (default) adapter, on the main thread.
 */
public class SmartCallFactory extends CallAdapter.Factory {
    private final CachingSystem cachingSystem;

    public SmartCallFactory(CachingSystem cachingSystem) {
        this.cachingSystem = cachingSystem;
    }

    @Override
    @SuppressWarnings("unchecked")
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Call.class || !(returnType instanceof ParameterizedType)) return null;
        Type type = getParameterUpperBound(0, (ParameterizedType) returnType);
        CallAdapter<Object, Call<Object>> next =
                (CallAdapter<Object, Call<Object>>) retrofit.nextCallAdapter(this, returnType, annotations);
        Converter<Object, okhttp3.RequestBody> toBytes = retrofit.requestBodyConverter(type, new Annotation[0], annotations);
        Converter<ResponseBody, Object> fromBytes = retrofit.responseBodyConverter(type, annotations);
        return new CallAdapter<Object, Call<Object>>() {
            @Override
            public Type responseType() {
                return next.responseType();
            }

            @Override
            public Call<Object> adapt(Call<Object> call) {
                return new CachedCall<>(next.adapt(call), cachingSystem, toBytes, fromBytes);
            }
        };
    }

    private static final class CachedCall<T> implements Call<T> {
        private final Call<T> delegate;
        private final CachingSystem cache;
        private final Converter<T, okhttp3.RequestBody> toBytes;
        private final Converter<ResponseBody, T> fromBytes;

        CachedCall(Call<T> delegate, CachingSystem cache, Converter<T, okhttp3.RequestBody> toBytes, Converter<ResponseBody, T> fromBytes) {
            this.delegate = delegate;
            this.cache = cache;
            this.toBytes = toBytes;
            this.fromBytes = fromBytes;
        }

        private void store(Response<T> response) {
            if (!response.isSuccessful() || response.body() == null) return;
            try {
                Buffer buffer = new Buffer();
                toBytes.convert(response.body()).writeTo(buffer);
                cache.addInCache(request(), buffer.readByteArray());
            } catch (IOException | RuntimeException e) {
                // a body the converter cannot write back is simply not cached
            }
        }

        /** The stored answer for this request, or null. */
        private Response<T> cached() {
            byte[] raw = cache.getFromCache(request());
            if (raw == null) return null;
            try {
                return Response.success(fromBytes.convert(ResponseBody.create(null, raw)));
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }

        @Override
        public Response<T> execute() throws IOException {
            try {
                Response<T> response = delegate.execute();
                store(response);
                return response;
            } catch (IOException e) {
                Response<T> cached = cached();
                if (cached == null) throw e;
                return cached;
            }
        }

        /**
         * Here the stored body is answered only after the network call fails with an IOException,
         * whereas the SmartCache library's call first hands any stored response to the callback
         * and then the network one, so its callback can fire twice.
         */
        @Override
        public void enqueue(Callback<T> callback) {
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    store(response);
                    callback.onResponse(CachedCall.this, response);
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    Response<T> cached = t instanceof IOException ? cached() : null;
                    if (cached != null) callback.onResponse(CachedCall.this, cached);
                    else callback.onFailure(CachedCall.this, t);
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Call<T> clone() {
            return new CachedCall<>(delegate.clone(), cache, toBytes, fromBytes);
        }

        @Override
        public Request request() {
            return delegate.request();
        }
    }
}
