package ads.listener;

public interface AdSlotMarker {
}
