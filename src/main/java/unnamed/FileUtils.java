package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File work behind the grid's and the preview's save and share buttons.
 */
public class FileUtils
{
    /**
     * Saved stories go here, named like the app.
     */
    public static File saveDirectory = new File(Environment.getExternalStorageDirectory(), "Stories");

    /**
     * Offers the file to other apps. A story with no file, such as an ad page, shares nothing.
     */
    public static void
    shareFile(File file, Context context)
    {
        if (file == null)
        {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(file.getName().endsWith(".mp4") ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    // The folder of the copy is made first, since saveDirectory does not exist before the first
    // save.
    public static void
    copyFile(File from, File to) throws IOException
    {
        to.getParentFile().mkdirs();

        InputStream  in  = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);

        try
        {
            byte[] buffer = new byte[8192];
            int    length;

            while ((length = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, length);
            }
        }
        finally
        {
            in.close();
            out.close();
        }
    }
}
