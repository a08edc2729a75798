/*
 * Holds an m_2 deserializer together with an app.runtime.ModuleContext; both fields are final and
 * are set once by the constructor.
 */
package app.reflect;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.m_2;

public final class DeserializationContextPair {
   public final app.runtime.ModuleContext context;
   public final m_2 deserializer;

   public DeserializationContextPair(m_2 deserializer, app.runtime.ModuleContext context) {
      this.deserializer = deserializer;
      this.context = context;
   }
}
