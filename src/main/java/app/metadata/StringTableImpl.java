/*
 * Concrete string table that hands its string array, set and list unchanged to StringTableBase.
 */
package app.metadata;

import java.util.ArrayList;
import java.util.Set;

public final class StringTableImpl extends StringTableBase {
    public StringTableImpl(String[] strArr, Set set, ArrayList arrayList) {
        super(strArr, set, arrayList);
    }
}
