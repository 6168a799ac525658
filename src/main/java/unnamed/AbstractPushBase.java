/*
 * Abstract class with no members of its own that combines base class vw3 with interface d04.
 */
package unnamed;

abstract public class AbstractPushBase extends vw3 implements d04 {}
