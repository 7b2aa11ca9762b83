/*
 * Static logging helpers that tag each message with its source location in the code, for console
 * output and for crash reports. buildRecord reads the current stack into CallerInfo records and
 * pads the file, method, line and class fields to column widths held in CallerInfo's static
 * fields. Those widths only grow, so successive lines stay aligned. It also prepends the
 * milliseconds since the previous record. logAt, logStackTrace and formatLocation all build on
 * that record, and writeRecord sends output through TraceEntry to the shared output stream.
 * Crash-report text is padded to the widest prefix seen so far before it goes to CrashReporter.
 */
package app.diagnostics;

import android.content.Context;

import app.auth.signin.CrashReporter;
import app.reflect.FieldAccessor;
import app.runtime.CallerInfo;
import app.runtime.Converter;
import app.runtime.ThrottleException;
import app.util.AppUtils;
import app.util.MathUtils;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

public class DebugLogger {

    /**
     * Flattens the message to one line and prefixes it with the stack-level-3 location. It then
     * pads with dots up to the widest prefix seen. For example, with maxPrefixWidth 40 and a
     * 34-character prefix, MathUtils.repeat is given 6 and '.'.
     */
    public static void logToCrashlytics(String message){
        String m = message.replace("\n","-");
        String loc  = formatLocation(3);
        // maxPrefixWidth only ever grows, so one long prefix widens the padding for every later
        // message.
        maxPrefixWidth = Math.max(maxPrefixWidth, loc.length());
        m = loc + ((maxPrefixWidth - loc.length() > 0) ? MathUtils.repeat(maxPrefixWidth - loc.length(),'.').toString() : "") + " " + m;
        CrashReporter.logCustomMessage(m);
    }

    /**
     * Prints straight to System.out rather than to output, with a "(file:line) method " prefix and
     * no padding or timing.
     */
    public static void logPlain(Object message) {
        CallerInfo callerInfo = new CallerInfo(2);
        String location = new StringBuilder("(").append(callerInfo.fileName).append(":").append(callerInfo.lineNumber).append(") ").append(callerInfo.methodName).append(" ").toString();
        System.out.println(location + message);
    }

    /**
     * Returns a CallerInfo whose fields are padded copies. info keeps the raw values, which are
     * measured to grow the shared widths.
     */
    public static CallerInfo buildRecord(int lvl) {

        String idx = "";

        // Elapsed-time prefix: 42 ms becomes "[    42]", and 1234567 ms is cut to its first six
        // characters, "[123456]".
        if (timingEnabled) {
            long currms = (System.currentTimeMillis() - lastTimestamp);
            String sDiff = new StringBuilder().append(currms).toString();
            String msDiff = String.format("[%6.6s]", sDiff);
            idx = msDiff;
        }
        // Updated even when timing is off, so turning timing on later measures from the last
        // record rather than from class load.
        lastTimestamp = System.currentTimeMillis();

        // The Throwable only captures the stack; both CallerInfo objects read the same array, so
        // they describe the same frames.
        Throwable t = new Throwable();
        StackTraceElement[] elements = t.getStackTrace();
        CallerInfo info = new CallerInfo(lvl, elements);
        CallerInfo jInfo = new CallerInfo(lvl, elements);
        jInfo.message = idx;
        info.message = idx;
        TrimmedText fnameAB = new TrimmedText(new StringBuilder("(").append(info.fileName).toString());

        TrimmedText fnameC = new TrimmedText(new StringBuilder("(").append(info.callerFileName).toString());

        // The width is never below the current value's length, so the ".N" precision never
        // truncates it. Earlier and longer names just widen later columns.
        if (fnameAB.length() > CallerInfo.fileNameWidth) {
            CallerInfo.fileNameWidth = fnameAB.length();
        }
        int cacheFileNameLen = CallerInfo.fileNameWidth;
        // "%N.Ns" right-aligns: with width 20, "(Foo.java" (9 characters) gets 11 leading spaces.
        jInfo.fileName = String.format("%" + cacheFileNameLen + "." + cacheFileNameLen + "s", fnameAB);
        // The first three layouts keep a separate width for the caller file name column.
        if (logType == LogType.Type_00 || logType == LogType.Type_01 || logType == LogType.Type_02) {
            if (fnameC.length() > CallerInfo.callerFileNameWidth) {
                CallerInfo.callerFileNameWidth = fnameC.length();
            }
            int cacheCallerFileNameLenAlt = CallerInfo.callerFileNameWidth;
            jInfo.callerFileName = String.format("%" + cacheCallerFileNameLenAlt + "." + cacheCallerFileNameLenAlt + "s", fnameC);
        }else {
            // other layouts share the file name width, plus a fixed margin
            if (fnameC.length() > CallerInfo.fileNameWidth) {
                CallerInfo.fileNameWidth = fnameC.length();
            }
            // With fileNameWidth 20 this column is 29 wide.
            int cacheCallerFileNameLenAlt = CallerInfo.fileNameWidth + 9;
            jInfo.callerFileName = String.format("%" + cacheCallerFileNameLenAlt + "." + cacheCallerFileNameLenAlt + "s", fnameC);
        }

        String methodNameBuf = new StringBuilder().append(info.methodName).append("()").toString();
        if (methodNameBuf.length() > CallerInfo.methodNameWidth) {
            CallerInfo.methodNameWidth = methodNameBuf.length();
        }
        int cacheMethodNameLen = CallerInfo.methodNameWidth;
        // "%-N.Ns" left-aligns. For example, with methodNameWidth 12, "run()" gets 7 trailing spaces.
        String fmt = new StringBuilder("%-").append(CallerInfo.methodNameWidth).append(".").toString();
        fmt = fmt + cacheMethodNameLen + "s";
        jInfo.methodName = String.format(fmt,methodNameBuf);

        String callerMethodNameBuf = new StringBuilder().append(info.callerMethodName).append("()").toString();

        if (callerMethodNameBuf.length() > CallerInfo.callerMethodNameWidth) {
            CallerInfo.callerMethodNameWidth = callerMethodNameBuf.length();
        }
        int cacheCallerMethodNameLen = CallerInfo.callerMethodNameWidth;
        fmt = new StringBuilder("%-").append(CallerInfo.callerMethodNameWidth).append(".").toString();
        fmt = fmt + cacheCallerMethodNameLen + "s";
        jInfo.callerMethodName = String.format(fmt,callerMethodNameBuf);

        String lineNumberBuf = new StringBuilder().append(info.lineNumber).append(")").toString();
        if (lineNumberBuf.length() > CallerInfo.lineNumberWidth) {
            CallerInfo.lineNumberWidth = lineNumberBuf.length();
        }
        int cacheLineNumberLen = CallerInfo.lineNumberWidth;
        fmt = new StringBuilder("%-").append(CallerInfo.lineNumberWidth).append(".").toString();
        fmt = fmt + cacheLineNumberLen + "s";
        // Left-aligned, then the spaces become dots: with width 5, "42)" becomes "42)..".
        jInfo.lineNumber = String.format(fmt,lineNumberBuf).replace(' ','.');

        TrimmedText classNameBuf = new TrimmedText(info.simpleClassName);
        if (classNameBuf.length() > CallerInfo.classNameWidth) {
            CallerInfo.classNameWidth = classNameBuf.length();
        }
        int cacheSimpleClassLen = CallerInfo.classNameWidth;
        // Right-aligned like the file name, but without a leading "(".
        fmt = new StringBuilder("%").append(CallerInfo.classNameWidth).append(".").toString();
        fmt = fmt + cacheSimpleClassLen + "s";
        jInfo.simpleClassName = String.format(fmt, classNameBuf);

        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
        String n1 = df.format(new Date());
        String n2 = String.format("[%4.4s]", new StringBuilder().append(CallerInfo.instanceCount++).toString());

        return jInfo;
    }

    /**
     * The enable check always uses stack level 3; stackLevel only picks which frame the record
     * shows.
     */
    public static void logAt(int stackLevel, String message) {
        int lvl = 3;
        CallerInfo callerInfo = new CallerInfo(lvl);
        // Inner and anonymous classes share their outer class's tag: "a.B$1" looks up "a.B".
        String key = callerInfo.className.split("\\$", 2)[0];
        Boolean tagSetting = enabledTags.get(key);
        boolean enabled = true;

        // A class with no entry logs; only a mapping to false silences it.
        if (tagSetting != null) {enabled = tagSetting.booleanValue();}
        if (enabled) {
            CallerInfo record = buildRecord(stackLevel);
            // Type_04 and Type_CUSTOM match none of these branches, so nothing is written for
            // them.
            if (logType == LogType.Type_00) {
                writeRecord(record.message, new StringBuilder(" ( ").append(record.fileName).append(":").append(record.lineNumber).append(")").toString(), message);
            }
            if (logType == LogType.Type_01) {
                writeRecord(record.message, new StringBuilder(" (").append(record.fileName).append(":").append(record.lineNumber).append(").").append(record.methodName).toString(), message);
            }
            if (logType == LogType.Type_02) {
                writeRecord(record.message, new StringBuilder(" ").append(record.fileName).append(":").append(record.lineNumber).append(").").append(record.methodName).append(" <- ").append(record.callerFileName).append(":").append(record.callerLineNumber).append(").").append(record.callerMethodName).toString(), message);
            }
            if (logType == LogType.Type_03) {
                String fmt = new StringBuilder(" ").append(record.fileName).append(":").append(record.lineNumber).append(").").append(record.methodName).toString();
                // Type_03 moves the caller location onto a second line inside the message text.
                writeRecord(record.message, fmt, new StringBuilder().append(message).append("\n").append(record.callerFileName).append(":").append(record.callerLineNumber).append(").").append(record.callerMethodName).toString() );
            }
        }
    }

    /**
     * fileName already starts with "(", so the result reads like "(A.java:10) <- (B.java:20) "
     * plus column padding.
     */
    public static String formatLocation(int lvl) {
        CallerInfo c = buildRecord(lvl);
        String loc  = new StringBuilder()
                .append(c.fileName)
                .append(":")
                .append(c.lineNumber)
                .append(") <- ")
                .append(c.callerFileName)
                .append(":")
                .append(c.callerLineNumber)
                .append(") ").toString();
        return loc;
    }

    /**
     * Sends one crash-report message per throwable in the cause chain, outermost first.
     */
    public static void logCauseChain(String msg, Throwable t){

        String ctx = "";
        int level = 0;
        while(t != null) {
            String description = t.getClass().getSimpleName() + ":" + t.getMessage();
            String loc  = formatLocation(3);
            maxPrefixWidth = Math.max(maxPrefixWidth, loc.length());
            CrashReporter.logCustomMessage(loc + ((maxPrefixWidth - loc.length() > 0) ? MathUtils.repeat(maxPrefixWidth - loc.length(),'.').toString() : "") + "FBC0051:" + msg + " " + description + ctx);
            // The first cause is tagged " (cause:0)", the next " (cause:1)", and the outermost has
            // no tag.
            ctx = " (cause:" + level + ")";
            t = t.getCause();
            level++;
        }
    }

    /**
     * Writes a console line and the full trace first, then sends to CrashReporter. If
     * recordException or the follow-up message throws, the wrapped throwable's trace is printed
     * instead.
     */
    public static void logException(Throwable throwable) {
        logPlain("J42CI0104E: Unexpected exception. isFireBaseCrashLoggingEnabled:true crashHandler_INTERNAL:NULL " + throwable);
        logStackTrace(throwable);
        logToCrashlytics(new StringBuilder("J42CI1230E: FireBase logging is enabled. Exception:").append(throwable.getMessage()).toString());
        try {
            CrashReporter.recordException(throwable);
            logToCrashlytics(new StringBuilder("J42CI0128E: Crashlytics logging complete. msg:").append(throwable.getMessage()).toString());
        } catch (Exception ex2) {
            Exception ex = new Exception(throwable);
            ex.printStackTrace();
        }
    }



    /**
     * Logs the exception wrapped with its message id, as logException(new ThrottleException(id, e)).
     */
    public static void logException(String id, Throwable throwable) {
        logException(new ThrottleException(id, throwable));
    }

    /**
     * The header location comes from level 2, followed by one "at" line per frame.
     */
    public static void logStackTrace(Throwable throwable){
        CallerInfo callerInfo = buildRecord(2);
        String location = new StringBuilder("( ").append(callerInfo.fileName).append(":").append(callerInfo.lineNumber).append(").").append(callerInfo.methodName).toString();
        StackTraceElement[] elements = throwable.getStackTrace();
        // A null message becomes empty, and newlines become spaces so the header stays on one
        // line.
        String message = String.valueOf(throwable.getMessage() != null ? throwable.getMessage().replace('\n', ' ') : "");
        String throwableType = String.valueOf(throwable.getClass().getName());
        writeRecord(callerInfo.message,location,throwableType + " [" + message + "]");
        for (StackTraceElement element : elements) {
            writeRecord(callerInfo.message,"at",element.toString());
        }
        if (throwable.getCause() != null){
            writeRecord(callerInfo.message,"Caused by:","");
            // Recurses once per cause, and each cause gets its own header and frames.
            logStackTrace(throwable.getCause());
        }
    }

    // reports the exception when the network check succeeds, otherwise prints it locally and counts the skip
    public static void logExceptionIfConnected(Context context, Throwable throwable, Runnable onDone) {
        AppUtils.checkNetwork(context, "J42CI1157", true, new Converter() {
            @Override
            public Object convert(Object o) {
                // The converter casts its argument to Boolean, so it relies on checkNetwork
                // passing a Boolean result.
                if ((Boolean) o) {
                    DebugLogger.logException(throwable);
                } else {
                    DebugLogger.logPlain("J42CI1168D: 0051 CONDITIONAL LOG SKIPPED - NO NETWORK");
                    throwable.printStackTrace(System.out);
                    DebugLogger.skipCount++;
                }
                // onDone runs after either branch and may be null.
                if (onDone != null) {
                    onDone.run();
                }
                return null;
            }
        });
    }


    /**
     * Flags used to control logging; each constant carries a single-bit mask.
     **/
    public enum LogType {
        Type_00,
        Type_01,
        Type_02,
        Type_03,
        Type_04,
        Type_CUSTOM;

        /**
         * Single-bit flag derived from declaration order.
         */
        public long mask = 0;

        LogType() {
            // Type_03 has ordinal 3, so its mask is 8.
            this.mask = 1 << this.ordinal();
        }

        @Override
        public String toString() {
            // Binary digits are zero-padded to 16: Type_02 (mask 4) prints "0x0000000000000100".
            return String.format("0x%16s", Long.toBinaryString(this.mask)).replace(' ', '0');
        }
    }

    /**
     * Each record goes to the shared output stream through a new TraceEntry, which is not kept.
     */
    public static void writeRecord(String prefix, String location, String message){
        new TraceEntry(0,output,prefix,location, message);
    }

    /**
     * Prints a message at most once per process for a given file, line and message text, and
     * returns true only when it printed.
     */
    public static boolean logOnce(Object message) {
        boolean x = false;

        CallerInfo callerInfo = new CallerInfo(2);
        // The key joins file name, line number and message text, and seenKeys keeps every key for
        // the life of the process.
        String key = callerInfo.fileName + callerInfo.lineNumber + message;
        if (seenKeys.containsKey(key)) {
            x = false;
        } else {
            seenKeys.put(key,key);
            String location = new StringBuilder("(").append(callerInfo.fileName).append(":").append(callerInfo.lineNumber).append(") ").append(callerInfo.methodName).append(" ").toString();
            System.out.println(location + message);
            x = true;
        }
        return x;
    }

    static {
        new DecimalFormat("#,###,###");
        // Loading this class prints the version banner once through VersionBanner.
        VersionBanner.showBannerIfEnabled();
        new FieldAccessor<Object>(true, DebugLogger.class, false) {
            @Override
            public Object getValue(Object o, Field field) throws IllegalAccessException {
                return field.get(o);
            }
        };
        new HashMap<>();
    }

    /**
     * Base for the elapsed-time prefix; it starts at class load.
     */
    public static long lastTimestamp = System.currentTimeMillis();
    public static boolean timingEnabled = true;
    /**
     * Selects which layout logAt writes; the default is Type_01.
     */
    public static LogType logType  = LogType.Type_01;
    /**
     * Stream that writeRecord passes to TraceEntry.
     */
    public static PrintStream output = System.out;

    static {
        new Stack<>();
        new Stack<>();
        System.nanoTime();
        System.getProperty("line.separator");
        new HashMap<>();
    }

    public static Map<String,String> seenKeys = new HashMap<>();
    public static int maxPrefixWidth = 0;
    /**
     * Counts exceptions that logExceptionIfConnected only printed locally.
     */
    public static int skipCount = 0;
    /**
     * Keyed by outer class name; a missing key means logging is enabled.
     */
    public static Map<String,Boolean> enabledTags = new HashMap<>();

    static {
        Collections.synchronizedMap(new HashMap<>());
    }

}
