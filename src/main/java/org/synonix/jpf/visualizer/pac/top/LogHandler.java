/*
 * Declares LogHandler with no fields or methods beyond those every class inherits.
 */
package org.synonix.jpf.visualizer.pac.top;

public class LogHandler {
}
