package org.conqat.engine.index;

/** Bundle context of the index bundle, which registers nothing with this server. */
public class BundleContext {
}
