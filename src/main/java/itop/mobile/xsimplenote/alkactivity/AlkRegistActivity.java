/*
 * Registration screen built around a RegisterView2 that receives the intent's "qqNumber" string. A
 * result for request code 2222 with RESULT_OK and a non-empty "area" extra goes to the view's
 * onInputChanged. Any other request code, a non-OK result, a null intent or an empty area is
 * ignored.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import itop.mobile.xsimplenote.alkview.RegisterView2;

public class AlkRegistActivity extends Activity{
    RegisterView2 registView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String mark = getIntent().getStringExtra("qqNumber");
        registView = new RegisterView2(this, mark);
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
                    registView.onInputChanged(addre);
                }
            }
        }
    }
}
