package ads.event;

public class AdRequestToken {

    public String value;

    public AdRequestToken(String value) {
        this.value = value;
    }
}
