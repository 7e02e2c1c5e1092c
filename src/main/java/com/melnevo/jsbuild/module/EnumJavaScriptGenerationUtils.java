/*
 * Turns a list of Java objects into a JavaScript module that exports a frozen object. Each
 * instance becomes a key given by the name function, and its value is a JSON object of the type's
 * own non-static primitive and String fields.
 */
package com.melnevo.jsbuild.module;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnevo.jsbuild.JsBuildException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Generates JavaScript enums. */
public class EnumJavaScriptGenerationUtils {

	/** Generates a frozen object with a literal per instance, holding its string and primitive fields. */
	public static <T> String generateEnumFromInstances(Class<T> type, List<T> instances, String enumName,
			Function<T, String> nameFunction) throws JsBuildException {
		StringBuilder code = new StringBuilder("export const " + enumName + " = Object.freeze({\n");
		try {
			for (T instance : instances) {
				Map<String, Object> values = new LinkedHashMap<>();
				for (Field field : type.getDeclaredFields()) {
					// Fields of superclasses and of other reference types, such as lists, enums or
					// boxed numbers, are left out.
					if (!Modifier.isStatic(field.getModifiers())
							&& (field.getType().isPrimitive() || field.getType() == String.class)) {
						field.setAccessible(true);
						values.put(field.getName(), field.get(instance));
					}
				}
				// For example, name RED with fields code=1 and label "Red" adds the line RED:
				// {"code":1,"label":"Red"},. The name is written unquoted, so it must be a valid
				// JavaScript property name.
				code.append("\t").append(nameFunction.apply(instance)).append(": ")
						.append(new ObjectMapper().writeValueAsString(values)).append(",\n");
			}
		} catch (IllegalAccessException | JsonProcessingException e) {
			throw new JsBuildException("Cannot generate " + enumName, e);
		}
		return code.append("});\n").toString();
	}
}
