/*
 * Runs doRestore on a worker thread and reports to owner.handler in two steps. It first sends a
 * result message carrying success or failure and the append or replace mode. It then sends a
 * dismiss-progress message from the finally block, whether or not the result went out.
 */
package com.telmeto.sevenMinutes.util;

import android.os.Message;

import java.io.InputStream;

class RestoreThread implements Runnable {
    final InputStream input;
    final boolean isAppend;        
    final RestoreUtils owner;
    
    RestoreThread(RestoreUtils owner, InputStream input, boolean isAppend){
        this.owner = owner;
        this.input = input;
        this.isAppend = isAppend;
    }
    @Override
    public void run() {
        try{
            try{
                boolean restored = owner.doRestore(input, isAppend);            
                Message msg = Message.obtain();
                // what 0: result; arg1 100 success / 200 failure; arg2 2 when appending, else 3
                msg.what = RestoreUtils.msgResult;
                msg.arg1 = restored ? RestoreUtils.resultSuccess : RestoreUtils.resultFailed;
                msg.arg2 = isAppend ? RestoreUtils.modeAppend : RestoreUtils.modeReplace;
                owner.handler.sendMessage(msg);
            }finally{
                // cancel progress dialog
                owner.handler.sendEmptyMessage(RestoreUtils.msgDismissProgress);
                if(null!=input) input.close();
            }
        }catch(Exception e){
            // Reached when sending or closing throws, since doRestore catches its own exceptions;
            // the dismiss message is sent again here so the dialog still closes.
            AnalyticsUtils.trackException(owner.mActivity, "RestoreUtils/restoreThread/error", e, true);
            // cancel progress dialog
            owner.handler.sendEmptyMessage(RestoreUtils.msgDismissProgress);
            e.printStackTrace();
        }
    };

}
