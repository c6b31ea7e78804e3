// Replacement for the Kalle HTTP client's simple API (not served): runs a request off the main thread and reports to a ResponseHandler on it.
package app.http.simple;

import android.os.Handler;
import android.os.Looper;

import app.http.HttpMethod;
import app.http.HttpRequest;
import app.http.RequestUrl;
import app.http.internal.call.HttpCall;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final HttpRequest request;

    public SimpleRequest(HttpRequest request) {
        this.request = request;
    }

    public static SimpleRequest get(String url) {
        return new SimpleRequest(HttpRequest.newBuilder(RequestUrl.parse(url).build(), HttpMethod.GET).build());
    }

    public static SimpleRequest post(String url, String body) {
        return new SimpleRequest(HttpRequest.newBuilder(RequestUrl.parse(url).build(), HttpMethod.POST).body(body).build());
    }

    public void execute(ResponseHandler<String> handler) {
        enqueue(handler);
    }

    public void enqueue(final ResponseHandler<String> handler) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Runnable result;
                try {
                    app.http.HttpResponse response = new HttpCall(request).execute();
                    final HttpResponse<String, String> simple =
                            new HttpResponse<>(response.code, response.body.string());
                    result = new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(simple);
                        }
                    };
                } catch (final Exception e) {
                    result = new Runnable() {
                        @Override
                        public void run() {
                            handler.onException(e);
                        }
                    };
                }
                final Runnable report = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            report.run();
                        } finally {
                            handler.onFinish();
                        }
                    }
                });
            }
        });
    }
}
