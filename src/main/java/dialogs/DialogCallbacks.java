package dialogs;

/**
 * Button callbacks of the plain dialogs in this package.
 */
public class DialogCallbacks {

    public interface Callback {
        void onNegative();

        void onPositive();
    }
}
