package ads.event;

public class AdPlaceholderData {
}
