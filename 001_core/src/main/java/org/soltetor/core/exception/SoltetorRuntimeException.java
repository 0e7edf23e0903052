/*
 * Unchecked exception the io classes throw for unrecognized or unreadable input.
 */
package org.soltetor.core.exception;

public class SoltetorRuntimeException extends RuntimeException {

    public SoltetorRuntimeException(String message){
        super(message);
    }

    public SoltetorRuntimeException(){

    }
}
