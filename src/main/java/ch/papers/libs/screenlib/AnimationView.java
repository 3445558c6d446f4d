package ch.papers.libs.screenlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import ch.papers.libs.screenlib.time.SyncedClock;

/**
 * Displays animated colors on your screen. Can be started with any Animation.
 */
public class AnimationView extends CaptionView implements SurfaceHolder.Callback {

    private final Animation animation; // animation that will be shown in realtime

    private RenderThread renderThread;  // this thread takes care of displaying the animation
    /**
     * Passed to SyncedClock on every frame; it can be changed while the render thread is running.
     */
    private boolean hasSync = true;

    /**
     * Creates a new animation view, using the SurfaceView. There's a separate rendering thread that
     * is hosted in this view, on which all the animation is performed.
     * @param context The context for which this view shall be shown in.
     * @param caption A caption that will be displayed on this Animation.
     */
    public AnimationView(Context context, Animation animation, String caption){
        super(context, caption);
        getHolder().addCallback(this);

        this.animation = animation;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new render thread starts each time the surface is created, because the previous one
        // ends in surfaceDestroyed.
        renderThread = new RenderThread(holder, animation);
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Signals the thread to stop and waits until it has finished its current frame.
        boolean retry = true;
        renderThread.running = false;
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
                // try again until the thread has ended
            }
        }
    }

    public void setHasSync(boolean hasSync) {
        this.hasSync = hasSync;
    }

    private class RenderThread extends Thread {
        private final SurfaceHolder holder;
        private final Animation animation;
        /**
         * Cleared from the UI thread and read in the loop, so it is volatile; it starts true so
         * that a clear before the loop begins is not overwritten.
         */
        private volatile boolean running = true;
        private final Paint paint;
        private boolean flipped = false;

        private RenderThread(SurfaceHolder holder, Animation animation) {
            this.holder = holder;
            this.animation = animation;
            this.paint = new Paint();
        }


        @Override
        public void run() {
            int previousColor = Color.BLACK;
            while (running) {
                int color;
                Canvas canvas = null;

                try {
                    // get the color for the current moment
                    if ((color = animation.getColor(SyncedClock.syncedRealtime(hasSync))) != previousColor) {
                        paint.setColor(color);
                        // lock the canvas, so that we can draw on it!
                        canvas = holder.lockCanvas();
                        if (canvas != null) {
                            synchronized (holder) {
                                // Above mode 2, a colored frame fills only one half of the screen
                                // and blackens the other. The lit half switches on every color
                                // change, while pure white and black still fill the whole screen.
                                if (animation.getMode() > 2) {
                                    switch (color) {
                                        case Color.WHITE:
                                        case Color.BLACK: {
                                            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
                                            break;
                                        }
                                        default: // draw something that is not black and white
                                            flipped = !flipped;
                                            if (flipped) {
                                                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight() / 2, paint);
                                                // The paint is left black after this. That does no
                                                // harm, because the next drawn frame sets its color
                                                // first.
                                                paint.setColor(Color.BLACK);
                                                canvas.drawRect(0, canvas.getHeight() / 2, canvas.getWidth(), canvas.getHeight(), paint);
                                            } else {
                                                canvas.drawRect(0, canvas.getHeight() / 2, canvas.getWidth(), canvas.getHeight(), paint);
                                                paint.setColor(Color.BLACK);
                                                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight() / 2, paint);
                                            }
                                            break;

                                    }
                                } else {
                                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
                                }
                            }
                        }

                        // save the previous color. We'll only redraw, if the color has changed.
                        previousColor = color;
                        // The sleep follows only a color change; while the color holds, the loop
                        // spins without pausing.
                        Thread.sleep(10);
                    }
                } catch (InterruptedException e) {
                    this.running = false;
                } finally {
                    if (canvas != null) {
                        // Runs in finally so that a locked canvas is always posted, even if the
                        // sleep is interrupted.
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }
}
