/*
 * Holds one public string, set by its only constructor.
 */
package ads.event;

public class AdLoadFailedEvent {

    public String value;

    public AdLoadFailedEvent(String value) {
        this.value = value;
    }
}
