package ads.activity;

import android.os.Bundle;

import g.b.a.l_2;

/**
 * Adds no behaviour of its own; onCreate only defers to the superclass.
 */
public class AdActivity extends l_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
