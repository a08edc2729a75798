/*
 * Single-method contract that takes a stack-trace array and returns a transformed one.
 */
package stacktrace;

public interface StackTraceTransformer {
    StackTraceElement[] transform(StackTraceElement[] stack);
}
