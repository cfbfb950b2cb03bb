/*
 * Shows the activity_wannam_gee layout and has no other behaviour.
 */
package m.suresh.e_nada_ol;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class wannam_gee extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wannam_gee);
    }



}
