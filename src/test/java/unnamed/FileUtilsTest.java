/*
 * Checks that FileUtils.copyFile creates a missing target folder and copies every byte.
 */
package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest
{
    @Test
    public void
    copyFileMakesTheMissingFolder() throws IOException
    {
        File             from = new File(RuntimeEnvironment.getApplication().getCacheDir(), "from.jpg");
        // Neither new nor folder exists in the cache directory yet.
        File             to   = new File(RuntimeEnvironment.getApplication().getCacheDir(), "new/folder/to.jpg");
        FileOutputStream out  = new FileOutputStream(from);
        // 10000 bytes exceed the 8192-byte buffer, so the copy loop reads 8192 and then 1808
        // bytes.
        out.write(new byte[10000]);
        out.close();

        FileUtils.copyFile(from, to);

        assertEquals(10000, to.length());
    }
}
