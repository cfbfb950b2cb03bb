/*
 * Shows the activity_madyalaya_wyawaharika layout and nothing else; it keeps no state and defines
 * no behaviour.
 */
package m.suresh.e_nada_ol;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class madyalaya_wyawaharika extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_madyalaya_wyawaharika);
    }
}
