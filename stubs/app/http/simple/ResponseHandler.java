// Replacement for the Kalle HTTP client's simple callback (not served): called on the main thread.
package app.http.simple;

public abstract class ResponseHandler<S> {

    public void onStart() {
    }

    /** Any HTTP answer, whatever its status code. */
    public abstract void onSuccess(HttpResponse<S, String> response);

    /** No HTTP answer: connection, timeout or I/O failure. */
    public void onException(Exception e) {
        e.printStackTrace();
    }

    public void onFinish() {
    }
}
