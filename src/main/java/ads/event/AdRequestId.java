package ads.event;

public class AdRequestId {

    public String value;

    public AdRequestId(String value) {
        this.value = value;
    }
}
