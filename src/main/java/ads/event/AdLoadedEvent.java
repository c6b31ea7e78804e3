/*
 * Holds one public string, set by its only constructor.
 */
package ads.event;

public class AdLoadedEvent {

    public String value;

    public AdLoadedEvent(String value) {
        this.value = value;
    }
}
