/*
 * An empty class with no fields, so its instances carry no data.
 */
package ads.event;

public class AdsConfigLoadFinishedEvent {
}
