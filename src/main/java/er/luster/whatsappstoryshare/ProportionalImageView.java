package er.luster.whatsappstoryshare;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width by aspectRatio, read from its aspectRatio
 * attribute. It defaults to 1.0, which gives a square view.
 */
public class ProportionalImageView extends ImageView
{
    private float aspectRatio;

    public ProportionalImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProportionalImageView);
        aspectRatio = a.getFloat(R.styleable.ProportionalImageView_aspectRatio, 1.0f);
        a.recycle();
    }

    // Sizes the view so that height follows width by the configured ratio.
    @Override
    protected void
    onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // Example: a width of 300 and a ratio of 1.5 give a height of 450. Math.ceil rounds a
        // fractional result up, so 449.1 becomes 450.
        int img_height = View.MeasureSpec.makeMeasureSpec(
                (int)Math.ceil(width * aspectRatio), View.MeasureSpec.getMode(heightMeasureSpec));

        // With a height of 0 the division path is skipped, and the ratio alone sets the height.
        if (height != 0)
        {
            // Inverse of the above: a height of 450 with a ratio of 1.5 gives a width of 300.
            int img_width = View.MeasureSpec.makeMeasureSpec(
                    (int)Math.ceil(height / aspectRatio), View.MeasureSpec.getMode(widthMeasureSpec));

            if (heightMeasureSpec > img_height)
            {
                super.onMeasure(widthMeasureSpec, img_height);
            }
            else
            {
                super.onMeasure(img_width, heightMeasureSpec);
            }
        }
        else
        {
            super.onMeasure(widthMeasureSpec, img_height);
        }
    }
}
