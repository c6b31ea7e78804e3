/*
 * An interface that declares no methods, so implementing it requires nothing.
 */
package ads.listener;

public interface AdViewListener {
}
