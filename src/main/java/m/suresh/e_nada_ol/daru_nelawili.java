package m.suresh.e_nada_ol;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * This screen only shows its layout: its songs and streams are not in the app yet.
 */
public class daru_nelawili extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daru_nelawili);
    }
}
