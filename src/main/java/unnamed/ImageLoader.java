package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows a story's file in an ImageView: a picture as it is, a video by one of its frames.
 */
public class ImageLoader
{
    private File file;

    public static ImageLoader
    with(Context context)
    {
        return new ImageLoader();
    }

    public ImageLoader
    load(File file)
    {
        this.file = file;
        return this;
    }

    // A missing file, or one that cannot be decoded, clears the view rather than leaving the
    // image of a recycled grid item in it.
    public void
    into(ImageView view)
    {
        Bitmap bitmap = null;

        if (file != null)
        {
            String path = file.getAbsolutePath();

            bitmap = path.endsWith(".mp4")
                ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
                : BitmapFactory.decodeFile(path);
        }

        view.setImageBitmap(bitmap);
    }
}
