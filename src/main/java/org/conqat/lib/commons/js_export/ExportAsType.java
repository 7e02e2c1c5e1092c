package org.conqat.lib.commons.js_export;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Names the TypeScript type a field is exported as. */
@Target(ElementType.FIELD)
public @interface ExportAsType {

	/** The TypeScript type. */
	String value();
}
