package ads.listener;

public interface AdFlag {
}
