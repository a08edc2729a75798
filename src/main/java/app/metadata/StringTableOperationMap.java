/*
 * Builds once, when the class loads, an int array that maps each JvmProtoBuf string table
 * operation's ordinal to a case number from 1 to 3, so code can switch on the operation by array
 * lookup.
 */
package app.metadata;

import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf;

// Maps string table record operations to switch indices.
public abstract class StringTableOperationMap {
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$jvm$JvmProtoBuf$StringTableTypes$Record$Operation;

    static {
        // Sized by the enum's constant count; any ordinal not set below stays 0.
        int[] is = new int[JvmProtoBuf.StringTableTypes.Record.Operation.values().length];
        // Each entry is guarded alone, so a constant absent from the enum at runtime is skipped
        // and the rest are still filled.
        try {
            is[JvmProtoBuf.StringTableTypes.Record.Operation.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[JvmProtoBuf.StringTableTypes.Record.Operation.INTERNAL_TO_CLASS_ID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[JvmProtoBuf.StringTableTypes.Record.Operation.DESC_TO_CLASS_ID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kotlin$reflect$jvm$internal$impl$metadata$jvm$JvmProtoBuf$StringTableTypes$Record$Operation = is;
    }
}
