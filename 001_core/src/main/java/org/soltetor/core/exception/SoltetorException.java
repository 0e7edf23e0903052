/*
 * Checked exception type that declares no constructors of its own.
 */
package org.soltetor.core.exception;

public class SoltetorException extends Exception {

}
