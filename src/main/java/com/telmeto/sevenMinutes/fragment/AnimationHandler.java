/*
 * Starts a tutorial fragment's frame animation after a delay: message what 2, queued by the
 * fragment's onResume, starts the fragment's animation if it exists and is not one-shot.
 */
package com.telmeto.sevenMinutes.fragment;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler {
    final TutorialFragment fragment;

    AnimationHandler(TutorialFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (fragment.animation != null && !fragment.animation.isOneShot()) {
                    fragment.animation.start();
                }
                break;
        }
    }
}
