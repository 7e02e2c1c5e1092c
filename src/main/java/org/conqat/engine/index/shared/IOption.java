package org.conqat.engine.index.shared;

import java.io.Serializable;

/** A server or user option. */
public interface IOption extends Serializable {

	/** Returns why the option is invalid, or null. */
	String validate();
}
