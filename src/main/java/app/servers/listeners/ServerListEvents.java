/*
 * Declares two no-argument callbacks, onServersLoaded and onServerSelectionCleared.
 */
package app.servers.listeners;

public interface ServerListEvents {
    void onServersLoaded();

    void onServerSelectionCleared();
}
