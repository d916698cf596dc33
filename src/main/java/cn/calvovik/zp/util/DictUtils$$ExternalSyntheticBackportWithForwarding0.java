/*
 * Declares an empty final class with no fields or methods.
 */
package cn.calvovik.zp.util;

public final class DictUtils$$ExternalSyntheticBackportWithForwarding0 {}
