/*
 * Turns RestoreThread's messages into UI work on owner.mActivity, on the Looper the handler was
 * bound to when RestoreUtils built it. A success result finishes the activity, shows a toast and
 * starts MainActivity, while a failure shows a toast only in replace mode. The dismiss message
 * closes the progress dialog that restoreFromStream opened, and other message codes are ignored.
 */
package com.telmeto.sevenMinutes.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenlenix.utils.ActivityHelper;
import com.telmeto.sevenMinutes.MainActivity;
import com.telmeto.sevenMinutes.R;

class RestoreHandler extends Handler {
    final RestoreUtils owner;
    
    RestoreHandler(RestoreUtils owner){
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // message handler
        switch (msg.what) {
        case RestoreUtils.msgResult:
            if (msg.arg1 == RestoreUtils.resultSuccess) {
                owner.mActivity.finish();
                Toast.makeText(owner.mActivity, R.string.restore_successful,
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent(owner.mActivity, MainActivity.class);
                owner.mActivity.startActivity(intent);
            } else if(msg.arg2==RestoreUtils.modeReplace) {
                Toast.makeText(owner.mActivity, R.string.restore_failed,
                        Toast.LENGTH_LONG).show();
            }
            break;
        case RestoreUtils.msgDismissProgress:
            ActivityHelper.dismissProgressDialog(owner.mActivity);
            break;
        default:
            break;
        }
        
    }
}
