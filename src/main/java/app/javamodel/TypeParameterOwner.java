/*
 * Java element that exposes its type parameters as a list.
 */
package app.javamodel;

import java.util.ArrayList;

public interface TypeParameterOwner extends JavaElement {
    ArrayList getTypeParameters();
}
