/*
 * Shows a screen whose content comes entirely from its layout, with no behaviour of its own.
 */
package m.suresh.e_nada_ol;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class bengali_gee extends AppCompatActivity{
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bengali_gee);
    }
}
