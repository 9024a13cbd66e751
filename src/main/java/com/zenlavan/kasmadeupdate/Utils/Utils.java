/*
 * Copies everything from an input stream to an output stream in 1024-byte chunks until read
 * returns -1.
 */
package com.zenlavan.kasmadeupdate.Utils;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    public static void CopyStream(InputStream is, OutputStream os)
    {
        try
        {
            final int buffer_size=1024;
            byte[] bytes=new byte[buffer_size];
            for(;;)
            {
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1)
                    break;
                // Writes only count bytes, since the last read may fill less than the buffer;
                // neither stream is closed here.
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){}
    }
}
