package com.melnevo.core;

/** Bundle context of the core bundle, which registers nothing with this server. */
public class BundleContext {
}
