/*
 * Java element offering inner-class lookup by name and a collection of annotations.
 */
package app.javamodel;

import java.util.Collection;

public interface JavaClass extends JavaElement {
    kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.d_2 findInnerClass(kotlin.reflect.jvm.internal.impl.name.c_2 name);

    Collection getAnnotations();
}
