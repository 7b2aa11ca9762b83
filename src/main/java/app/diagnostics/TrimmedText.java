/*
 * Wraps a non-null string for %s formatting so that a precision shorter than the text keeps the
 * last characters instead of the first: "abcdef" formatted with "%.3s" gives "def".
 */
package app.diagnostics;

import java.util.Formattable;
import java.util.Formatter;

/** Formattable text that keeps only its tail when longer than the precision. */
public class TrimmedText implements Formattable {

    public String text;


    public TrimmedText(String text_){

        text = text_;
        if(text == null) throw new RuntimeException();
    }

    public int length(){

        return text.length();
    }


    @Override
    public void formatTo(Formatter formatter, int flags, int width,  int precision) {

        if(text.length() > precision){

            formatter.format("%s", text.substring(text.length() - precision));

        } else {

            formatter.format("%" + width + "." + precision + "s", text);
        }
    }
}
