/*
 * Callbacks that report how a shown ad ended: it was closed, it gave a reward, or it was never
 * displayed.
 */
package ads.listener;

public interface AdActionListener {
    void onAdClose();

    void onAdReward();

    void onAdNotShown();
}
