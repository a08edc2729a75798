/*
 * A Closeable whose close does nothing, shared through NO_OP.
 */
package app.util;

import java.io.Closeable;

public final class NoOpCloseable implements Closeable {

    public static final NoOpCloseable NO_OP = new NoOpCloseable();

    @Override
    public final void close() {
    }
}
