/*
 * Holds a width and height and formats them as text.
 */
package app.toolbar;

import androidx.annotation.NonNull;

public class Dimensions
{
    public double width;
    public double height;

    public Dimensions(double width, double height)
    {
        this.width = width;
        this.height = height;
    }

    @NonNull public String format( @NonNull String fmt )
    {
        // fmt receives both values truncated to int, width first.
        return String.format( fmt, (int)width, (int)height );
    }

    @NonNull public String toPaddedString()
    {
        // E.g. 720.9 by 1280 gives "0720x1280".
        return String.format("%04dx%04d",(int)width, (int)height );
    }


    @NonNull @Override public String toString()
    {
        // Two decimals each, e.g. "720.90x1280.00".
        return String.format("%4.2fx%4.2f", width, height);
    }
}
