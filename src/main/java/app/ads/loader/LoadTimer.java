/*
 * Mutable holder for a load start time that ConfigLoadThread fills in.
 */
package app.ads.loader;

public class LoadTimer {

    public static LoadTimer instance;

    public long startMillis;
}
