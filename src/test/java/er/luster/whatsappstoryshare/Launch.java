package er.luster.whatsappstoryshare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.FileUtils;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host: `mvn -q test -Dtest=Launch -Dstories=DIR` copies
 * the files of DIR into the status folder, starts MainActivity, prints the grid and saves a
 * picture of the window as target/launch.png. Not named like a test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch
{
    @Test
    public void
    launch() throws IOException
    {
        File   status = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        File[] files  = new File(System.getProperty("stories", ".")).listFiles();

        for (int i = 0; files != null && i < files.length; i++)
        {
            File copy = new File(status, files[i].getName());

            if (files[i].isFile())
            {
                FileUtils.copyFile(files[i], copy);
                copy.setLastModified(files[i].lastModified());
            }
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        for (Story story : activity.stories)
        {
            String type = story.drawable == R.drawable.video ? "video" : story.drawable == R.drawable.ad_window ? "ad" : "picture";
            System.out.println(type + (story.path == null ? "" : " " + story.path.getName()));
        }

        View   window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));

        FileOutputStream out = new FileOutputStream("target/launch.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
