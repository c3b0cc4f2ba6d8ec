/*
 * Adapts an OkHttp callback to a ResponseHandler: a failed call passes only its IOException on,
 * while a completed call passes both the call and its response.
 */
package callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import handler.ResponseHandler;

public class CallbackDelegate implements Callback {
    public final ResponseHandler delegate;

    public CallbackDelegate(RequestClient client, ResponseHandler handler) {
        this.delegate = handler;
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        this.delegate.onFailure(iOException);
    }

    @Override
    public void onResponse(Call call, Response response) {
        this.delegate.onResponse(call, response);
    }
}
