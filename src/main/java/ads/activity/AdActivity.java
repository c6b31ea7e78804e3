/*
 * An activity that adds no behaviour of its own and only runs AppCompatActivity's default
 * creation.
 */
package ads.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AdActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
