/*
 * Wraps a java.lang.annotation.Annotation so it can be passed where an L_2 is expected; the
 * annotation is fixed at construction.
 */
package app.reflect;

import java.lang.annotation.Annotation;

import kotlin.reflect.jvm.internal.impl.descriptors.L_2;

public final class ReflectAnnotationSource implements L_2 {
   public final Annotation annotation;

   public ReflectAnnotationSource(Annotation annotation) {
      this.annotation = annotation;
   }
}
