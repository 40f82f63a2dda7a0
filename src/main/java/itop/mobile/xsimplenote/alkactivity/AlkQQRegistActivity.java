/*
 * Registration screen built around a RegisterView that receives the intent's "qqNumber" string. A
 * result for request code 2222 with RESULT_OK and a non-empty "area" extra is passed to the view's
 * setLocation. Any other request code, a non-OK result, a null intent or an empty area changes
 * nothing.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import itop.mobile.xsimplenote.alkview.RegisterView;

public class AlkQQRegistActivity extends Activity{
    RegisterView registView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String qqNumber = getIntent().getStringExtra("qqNumber");
        registView = new RegisterView(this, qqNumber);
        setContentView(registView);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 2222) {
            if(resultCode == RESULT_OK) {
                if(data == null) return;
                String addre = data.getStringExtra("area");
                if(!TextUtils.isEmpty(addre)) {
                    registView.setLocation(addre);
                }
            }
        }
    }
}
