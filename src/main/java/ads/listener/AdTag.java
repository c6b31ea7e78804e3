package ads.listener;

public interface AdTag {
}
