/*
 * Reads one stack frame, picked by index, into file, class, line and method strings, and reads the
 * frame above it as the caller; toString prints both as a short location pair. The one-argument
 * constructor captures the current stack and passes it to the two-argument one, which does all the
 * parsing. A shared static counter is raised on every construction.
 */
package app.runtime;

import app.base.AppComponent;

public class CallerInfo extends AppComponent {
  public String fileName;
  public String simpleClassName;
  public String className;
  public String lineNumber;
  public String methodName;
  public String callerFileName;
  public String callerLineNumber;
  public String callerMethodName;
  static public int    instanceCount = 0;
  static public int fileNameWidth = 1;
  static public int callerFileNameWidth = 1;
  static public int lineNumberWidth = 1;
  static public int methodNameWidth = 1;
  static public int callerMethodNameWidth = 1;
  static public int classNameWidth = 1;

  public String message = "";

  public CallerInfo(int items) {
    // Frame 0 of this trace is this constructor, so an index of 1 points at the code that created
    // the object.
    this(items, new Throwable().getStackTrace());
  }
  public CallerInfo(int items, StackTraceElement[] st_elements) {

    instanceCount++;
    lineNumber    = "";
    fileName      = "";
    methodName    = "";
    simpleClassName = "";
    className     = "";
    callerFileName     = "notSet";
    callerLineNumber   = "notSet";
    callerMethodName   = "notSet";

    // An index past the end of the trace leaves every field at its empty or notSet default.
    if (items >= st_elements.length) {
      return;
    }
    className = new StringBuilder("").append(st_elements[items].getClassName()).toString();
    simpleClassName = new StringBuilder("").append(st_elements[items].getClassName().substring(st_elements[items].getClassName().lastIndexOf(".") + 1)).toString();
    // For nested classes the text from the last $ onward is kept, including the $ itself, so
    // Outer$Inner becomes $Inner.
    if (simpleClassName.lastIndexOf("$") != -1) {
      simpleClassName = simpleClassName.substring(simpleClassName.lastIndexOf("$"));
    }

    fileName = st_elements[items].getFileName();
    if (fileName == null) {
      fileName = "UnknownSourceFile";
    }
    lineNumber = new StringBuilder("").append(st_elements[items].getLineNumber()).toString();
    methodName = st_elements[items].getMethodName();

    if (methodName == null) {
      methodName = "UnknownMethod";
    }
    // The frame after the chosen one is taken as its caller; if there is no such frame, the caller
    // fields stay notSet.
    if (items + 1 < st_elements.length) {
      callerFileName = st_elements[items + 1].getFileName();
      callerLineNumber = new StringBuilder("").append(st_elements[items + 1].getLineNumber()).toString();
      callerMethodName = st_elements[items + 1].getMethodName();
      if (callerMethodName == null) callerMethodName = "UnknownCallerMethod";
      // callers from anonymous or inner classes have a $ in the method name;
      // for those the next frame up is taken as the caller
      if (items+2 < st_elements.length) { // there is another level; if the current thing has $
        if (st_elements[items+1].getMethodName().contains("$")) {
          callerFileName     = st_elements[items +2].getFileName();
          callerLineNumber   = new StringBuilder("").append(st_elements[items+2].getLineNumber()).toString();
          callerMethodName   = st_elements[items+2].getMethodName();
        }
      }
    }

    // Only a missing caller file name is replaced here, and in that case the caller line is forced
    // to 0000.
    if (callerFileName == null) {
      callerFileName = "UnknownSourceFile";
      callerLineNumber = "0000";
    }
  }
  @Override
  public String toString() {
    // The output looks like " (Foo.java:42) <- (Bar.java:7) ", with the leading and trailing
    // spaces kept.
    return new StringBuilder(" (")
            .append(fileName)
            .append(":")
            .append(lineNumber)
            .append(") <- (")
            .append(callerFileName)
            .append(":")
            .append(callerLineNumber)
            .append(") ").toString();
  }
}
