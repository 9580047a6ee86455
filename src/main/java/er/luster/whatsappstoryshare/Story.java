/*
 * Serializable story: its file and type drawable, default other.
 */
package er.luster.whatsappstoryshare;

import java.io.File;
import java.io.Serializable;

public class Story implements Serializable
{
    private static final long serialVersionUID = 1l;

    File path;
    int  drawable = R.drawable.other;
}
