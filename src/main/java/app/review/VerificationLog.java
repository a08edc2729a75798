/*
 * Holds one PlayLogger that is shared statically and created when the class initializes.
 */
package app.review;

import app.logging.PlayLogger;

public abstract class VerificationLog {
  public static final PlayLogger LOGGER =
      new PlayLogger("PhoneskyVerificationUtils", 9);
}
