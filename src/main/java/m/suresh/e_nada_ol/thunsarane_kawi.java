/*
 * Activity that only shows the activity_thunsarane_kawi layout and adds no behaviour of its own.
 */
package m.suresh.e_nada_ol;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class thunsarane_kawi extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thunsarane_kawi);
    }
}
