/*
 * Does nothing unless it was built with finished true and the owner has a callback. In that case
 * it makes the start button clickable again and then calls onFinish.
 */
package com.dalneno.clean.ui.view;

class CompletionRunnable implements Runnable {

    final SplashAdManager owner;
    final boolean finished;

    CompletionRunnable(SplashAdManager owner, boolean finished) {
        this.owner = owner;
        this.finished = finished;
    }

    @Override
    public void run() {
        if (finished && owner.callback != null) {
            owner.startButton.setClickable(true);
            owner.callback.onFinish();
        }
    }
}
