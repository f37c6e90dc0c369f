/*
 * Serializable marker interface with no methods of its own.
 */
package com.elrotra.autotest.light.api;

import java.io.Serializable;

public interface JSONParseable extends Serializable {

}
