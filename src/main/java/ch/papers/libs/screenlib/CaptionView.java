package ch.papers.libs.screenlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.SurfaceView;

/**
 * A SurfaceView within an Animation can be used to write text.
 */
public class CaptionView extends SurfaceView{
    private Paint paint;
    private String caption;

    /**
     * Creates a view that draws a caption near its lower end.
     * @param context The context for which this view shall be shown in.
     * @param caption The caption that will be shown e.g. at the lower end of the view.
     */
    public CaptionView(Context context, String caption) {
        super(context);
        this.caption = caption;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(50.0f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // SurfaceView skips onDraw by default; clearing this flag lets the caption be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(caption != null) {
            // The text baseline sits 100 px above the bottom edge, centered horizontally because
            // of the CENTER alignment.
            canvas.drawText(caption, canvas.getWidth() / 2, canvas.getHeight() - 100, paint);
        }
    }
}
