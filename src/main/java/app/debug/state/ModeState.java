/*
 * Event value carrying an int mode, posted on EventBus. isModeOne and isModeTwo test for 1 and 2,
 * and the ConnectionState constructor sets 4, ignoring its argument.
 */
package app.debug.state;

import app.vpn.connect.ConnectionState;

public class ModeState {
    public int mode;

    public ModeState(int mode) {
        this.mode = mode;
    }

    public boolean isModeOne() {
        return this.mode == 1;
    }

    public boolean isModeTwo() {
        return this.mode == 2;
    }

    public ModeState(ConnectionState connectionState) {
        this.mode = 4;
    }
}
