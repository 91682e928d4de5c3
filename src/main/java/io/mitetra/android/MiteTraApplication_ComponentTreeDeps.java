/*
 * Declares an empty final class with no members or state.
 */
package io.mitetra.android;

public final class MiteTraApplication_ComponentTreeDeps {
}
