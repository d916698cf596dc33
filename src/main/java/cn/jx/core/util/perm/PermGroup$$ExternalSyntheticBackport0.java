/*
 * Declares an empty final class with no fields or methods in this package.
 */
package cn.jx.core.util.perm;

public final class PermGroup$$ExternalSyntheticBackport0 {}
