package org.conqat.engine.abap;

/** Bundle context of the ABAP bundle, which registers nothing with this server. */
public class BundleContext {
}
