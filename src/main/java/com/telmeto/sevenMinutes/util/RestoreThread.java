package com.telmeto.sevenMinutes.util;

import android.os.Message;

import java.io.InputStream;

/**
 * Runs doRestore off the UI thread and posts a result message, then a dismiss message.
 */
class RestoreThread implements Runnable {
    final InputStream fi;
    final boolean isAppend;        
    final RestoreUtils owner;
    
    RestoreThread(RestoreUtils owner, InputStream fi, boolean isAppend){
        this.owner = owner;
        this.fi = fi;
        this.isAppend = isAppend;
    }
    @Override
    public void run() {
        try{
            try{
                boolean r = owner.doRestore(fi, isAppend);            
                Message msg = Message.obtain();
                // what 0: result; arg1 100 success / 200 failure; arg2 2 when appending, else 3
                msg.what = 0;
                msg.arg1 = r ? 100 : 200;
                msg.arg2 = isAppend ? 2 : 3;
                // Posted before the dismiss message to the same handler, so the result is handled
                // first.
                owner.handler.sendMessage(msg);
            }finally{
                // cancel progress dialog
                owner.handler.sendEmptyMessage(1);
                // The stream was already closed by doRestore; this covers the case where doRestore
                // threw before reaching its own close.
                if(null!=fi) fi.close();
            }
        }catch(Exception e){
            AnalyticsUtils.trackException(owner.mActivity, "RestoreUtils/restoreThread/error", e, true);
            // cancel progress dialog
            owner.handler.sendEmptyMessage(1);
            e.printStackTrace();
        }
    };

}
