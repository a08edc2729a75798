package app.format;

/**
 * Implementations turn a primitive float, which cannot be null, into display text.
 */
public abstract class BaseFormatter {
  public abstract String format(float val);
}
