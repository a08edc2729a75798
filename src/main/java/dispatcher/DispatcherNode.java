/*
 * Final subclass of j_2 that adds no fields or behavior.
 */
package dispatcher;

import kotlinx.coroutines.internal.j_2;

public final class DispatcherNode extends j_2 {

}
