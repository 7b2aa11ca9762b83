/*
 * Each instance creates one Token, an inner-class instance tied to its holder.
 */
package app.toolbar.widget;

import java.util.Random;

public class StateHolder {

  @SuppressWarnings({ "InnerClassMayBeStatic", "ClassCanBeStatic" })
  public class Token {};

  public StateHolder () {
    token = new Token();
  };

  public Token token;

  static {
    new Random();
  }

}
