/*
 * Lazily creates one shared instance that builds frame-sequence animation objects for an ImageView
 * from its frame array and a rate of 16 frames per second.
 */
package com.jalnelix.transaction.util;

import android.widget.ImageView;

@Deprecated
public class AnimationsContainer {

    private int[] mProgressAnimFrames;
    private int FPS = 16;  // animation FPS

    // Single instance of this class
    private static volatile AnimationsContainer mInstance;

    /**
     * AnimationsContainer constructor
     */
    private AnimationsContainer() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static AnimationsContainer getInstance() {
        if (mInstance == null) {
            synchronized (AnimationsContainer.class) {
                if (mInstance == null) {
                    mInstance = new AnimationsContainer();
                }
            }
        }
        return mInstance;
    }

    public void setResId(int resId) {
    }

    /**
     * Each call returns a new animation object for the given view, passing this instance's frame
     * array and rate.
     */
    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView) {
        return new FramesSequenceAnimation(imageView, mProgressAnimFrames, FPS);
    }

    public class FramesSequenceAnimation {
        public FramesSequenceAnimation(ImageView imageView, int[] frames, int fps) {

        }

        public synchronized void start() {

        }

        public synchronized void stop() {

        }

        public void setOnAnimStopListener(OnAnimationStoppedListener listener) {

        }

        private int getNext() {
            return  0;
        }
    }

    public interface OnAnimationStoppedListener {
        void AnimationStopped();
    }
}
